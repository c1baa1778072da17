/*
 * Turns the PCM data of a WAV file into samples for one track. The constructor checks the block
 * size and derives the track format. seekTo publishes the seek map, format and duration, and
 * readChunk buffers bytes and emits whole frames as timed samples. discardTo resets the timing
 * after a seek.
 */
package unnamed;

import java.io.IOException;
import java.math.RoundingMode;

public final class WavTrackWriter implements SampleReader {
   public final ExtractorOutput output;
   public final TrackOutput trackOutput;
   public final WavFormat wavFormat;
   public final int targetSampleSize;
   public final MediaFormat format;
   public long startTimeUs;
   public int pendingBytes;
   public long framesWritten;

   public WavTrackWriter(ExtractorOutput output, TrackOutput trackOutput, WavFormat wavFormat, String mimeType, int pcmEncoding) throws WavFormatException {
      this.output = output;
      this.trackOutput = trackOutput;
      this.wavFormat = wavFormat;
      int numChannels = wavFormat.numChannels;
      int frameRate = wavFormat.frameRateHz;
      int expectedBlockSize = wavFormat.bitsPerSample * numChannels / 8;
      int blockSize = wavFormat.blockSize;
      // Example: 16-bit stereo at 44100 Hz gives 4-byte blocks, 176400 bytes per second, a bitrate
      // of 1411200 and a target sample size of 17640. Any other declared block size is rejected.
      if (blockSize == expectedBlockSize) {
         int bytesPerSecond = frameRate * expectedBlockSize;
         int bitrate = bytesPerSecond * 8;
         // Samples of about a tenth of a second, but at least one block.
         this.targetSampleSize = Math.max(expectedBlockSize, bytesPerSecond / 10);
         MediaFormatBuilder builder = new MediaFormatBuilder();
         builder.containerMimeType = MimeTypes.normalizeMimeType("audio/wav");
         builder.sampleMimeType = MimeTypes.normalizeMimeType(mimeType);
         builder.averageBitrate = bitrate;
         builder.peakBitrate = bitrate;
         builder.maxInputSize = this.targetSampleSize;
         builder.channelCount = numChannels;
         builder.sampleRate = frameRate;
         builder.pcmEncoding = pcmEncoding;
         this.format = new MediaFormat(builder);
      } else {
         throw WavFormatException.create(null, "Expected block size: " + expectedBlockSize + "; got: " + blockSize);
      }
   }

   @Override
   public boolean readChunk(ExtractorInput input, long bytesLeft) throws IOException {
      while (bytesLeft > 0L && this.pendingBytes < this.targetSampleSize) {
         // pendingBytes never goes past targetSampleSize. A read of -1 means the input ended,
         // which also ends this chunk.
         int toRead = (int) Math.min(this.targetSampleSize - this.pendingBytes, bytesLeft);
         int read = this.trackOutput.sampleData(input, toRead, true);
         if (read == -1) {
            bytesLeft = 0L;
         } else {
            this.pendingBytes += read;
            bytesLeft -= read;
         }
      }

      int blockSize = this.wavFormat.blockSize;
      int frames = this.pendingBytes / blockSize;
      if (frames > 0) {
         // The timestamp comes from the frames already emitted, rounded down. For example, 4410
         // frames at 44100 Hz add 100000 us.
         long timeUs = this.startTimeUs + Util.scaleLargeValue(this.framesWritten, 1000000L, this.wavFormat.frameRateHz, RoundingMode.DOWN);
         int size = frames * blockSize;
         // Bytes of an incomplete frame are reported as trailing bytes and stay pending for the
         // next sample. With 4-byte blocks, 10 pending bytes give a 2-frame sample with 2 bytes
         // left over.
         int remaining = this.pendingBytes - size;
         this.trackOutput.sampleMetadata(timeUs, 1, size, remaining, null);
         this.framesWritten += frames;
         this.pendingBytes = remaining;
      }

      return bytesLeft <= 0L;
   }

   @Override
   public void seekTo(long dataEndPosition, int dataStartPosition) {
      WavSeekMap seekMap = new WavSeekMap(this.wavFormat, 1, dataStartPosition, dataEndPosition);
      this.output.seekMap(seekMap);
      this.trackOutput.format(this.format);
      this.trackOutput.durationUs(seekMap.durationUs);
   }

   @Override
   public void discardTo(long startTimeUs) {
      this.startTimeUs = startTimeUs;
      this.pendingBytes = 0;
      this.framesWritten = 0L;
   }
}
