/*
 * Value event carrying the selected track id. Its equality, hashing and text depend on that id
 * alone.
 */
package unnamed;

public final class VideoTrackChangedEvent extends TrackEvent {
   public final String selectedTrackId;

   @Override
   public final boolean equals(Object other) {
      boolean equal = false;
      // The exact class is required, so subclass instances are never equal. Two null ids compare
      // equal.
      if (other != null && other.getClass().equals(VideoTrackChangedEvent.class)) {
         if (this == other) {
            return true;
         }

         equal = Intrinsics.areEqual(this.selectedTrackId, ((VideoTrackChangedEvent) other).selectedTrackId);
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // This matches equals, so equal ids give equal hashes.
      return VideoTrackChangedEvent.class.hashCode() * 31 + Intrinsics.hashOf(this.selectedTrackId);
   }

   @Override
   public final String toString() {
      return "VideoTrackChangedEvent(selectedTrackId=" + this.selectedTrackId + ")";
   }

   public VideoTrackChangedEvent(String selectedTrackId) {
      this.selectedTrackId = selectedTrackId;
   }
}
