package standin;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Stand-in for the device's equalizer: Robolectric's, with the level range of -15 to 15 dB and
 * the five band centre frequencies that a device reports; a band starts flat.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    static final int[] CENTERS = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int id = key.getInt(0);
        if (id == Equalizer.PARAM_LEVEL_RANGE && key.capacity() == 4) {
            // Equalizer levels are in millibels, so this pair is -15 to 15 dB, and centre
            // frequencies are in millihertz.
            return Optional.of(ByteBuffer.wrap(concat(AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
        }
        if (id == Equalizer.PARAM_BAND_LEVEL && key.capacity() == 8) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
        }
        if (id == Equalizer.PARAM_CENTER_FREQ && key.capacity() == 8) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(CENTERS[key.getInt(4)])));
        }
        return super.getDefaultParameter(parameter);
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }
}
