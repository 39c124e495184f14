/*
 * Network and hashing helpers. fetchUrl performs a blocking HTTP GET and returns the body as text.
 * md5 produces a lowercase hex digest. callStaticByName invokes a no-argument static method named
 * by a dotted string. None of them keeps state between calls, and they report failures mostly
 * through empty results or printed stack traces rather than exceptions.
 */
package support.lib.core;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetUtils {
    static NetUtils instance = null;
    static String signature = "18a72c8fe151833e2716a9c08d11f913";

    public static String fetchUrl(String url) {
        // From API 9 on, this permits network access on the calling thread, so a call from the
        // main thread does not throw NetworkOnMainThreadException. The changed policy stays on
        // that thread afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        String body = "";
        InputStream content;
        try {
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.0; rv:14.0) Gecko/20100101 Firefox/14.0.1");
            HttpResponse response = new DefaultHttpClient().execute(httpGet);
            HttpEntity entity = response.getEntity();
            // A missing body, or any status other than 200, yields an empty string, the same as a
            // failed request.
            if (entity == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return body;
            }
            if (entity.getContentLength() <= 0.0d) {
            }
            content = entity.getContent();
        } catch (Throwable th) {
            return body;
        }
        try {
            // The reader decodes characters whose bytes span two reads whole.
            InputStreamReader reader = new InputStreamReader(content);
            char[] buffer = new char[1024];
            while (true) {
                int read = reader.read(buffer);
                if (read == -1) {
                    // End of stream returns the text gathered so far.
                    return body;
                }
                // Chunks of up to 1024 characters are appended in order, decoded with the platform
                // default charset.
                body = body + new String(buffer, 0, read);
            }
        } catch (Throwable th) {
            // a failed read keeps what was read so far
        }
        return body;
    }

    /**
     * Null is hashed as the empty string, and the text is encoded with the platform default
     * charset. Each byte is masked to 0..255 and left-padded to two hex digits: 10 becomes 0a and
     * -1 becomes ff. The result is therefore 32 characters, or empty when MD5 is unavailable.
     */
    public static final String md5(String text) {
        String result;
        try {
            String input = text == null ? "" : text;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String hex;
                for (hex = Integer.toHexString(bytes[i] & 0xff); hex.length() < 2; hex = "0" + hex) {
                }
                buffer.append(hex);
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * For example, a.b.Tool.run gives class a.b.Tool and method run, while a name with no dot
     * gives one part and nothing is called. The class is loaded through the context's class loader
     * and the method is invoked statically with no arguments. Any failure, including a missing or
     * non-static method, is only printed.
     */
    public static void callStaticByName(Context context, String qualifiedName) {
        // splits "package.Class.method" at the last dot
        String[] split = qualifiedName.split("\\.(?!.*\\.)");
        if (split.length == 2) {
            try {
                ClassLoader classLoader = context.getClass().getClassLoader();
                classLoader.loadClass(split[0]).getDeclaredMethod(split[1], new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
