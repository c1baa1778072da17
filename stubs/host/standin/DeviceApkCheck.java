package standin;

import android.content.pm.SigningInfo;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device where it checks a package's signature: the platform's own parser and
 * verifier run in full, but the checked ranges are read from the file instead of mapped (the
 * mapping needs a buffer type only a device has), a file in the app's folders is not on
 * incremental storage, and SigningInfo answers from the signing details the platform found.
 */
public final class DeviceApkCheck {
    @Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
    public static class Read {
        @RealObject
        private Object source;

        @Implementation
        protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size) throws IOException {
            // The platform's class maps this range of the file into memory; this stub instead
            // reads it through the descriptor's channel into a heap buffer, from the source's
            // start position plus offset.
            ByteBuffer buffer = ByteBuffer.allocate(size);
            // The channel shares the verifier's descriptor, so it is left open.
            FileInputStream in = new FileInputStream((FileDescriptor) ReflectionHelpers.getField(source, "mFd"));
            long start = ReflectionHelpers.getField(source, "mFilePosition");
            while (buffer.hasRemaining() && in.getChannel().read(buffer, start + offset + buffer.position()) > 0) { }
            buffer.flip();
            ReflectionHelpers.callInstanceMethod(digester, "consume", ClassParameter.from(ByteBuffer.class, buffer));
        }
    }

    @Implements(SigningInfo.class)
    public static class Signers {
    }

    @Implements(className = "android.os.incremental.IncrementalManager", isInAndroidSdk = false)
    public static class Plain {
        @Implementation
        protected static boolean isIncrementalFileFd(FileDescriptor fd) {
            // Gives false for every descriptor, where the platform's IncrementalManager asks
            // whether the file lies on incremental storage.
            return false;
        }
    }
}
