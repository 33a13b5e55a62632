// Stand-in for the thematic-map backend's request check: decodes the DES "secret" field the app sends (RequestBean, ContentEncryption) and checks it against the request's other fields.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The secret is Base64 of DES/ECB/PKCS5Padding (key: the UTF-8 bytes of the app's key) over the JSON
 * {content, timestamp, userid}, where content = md5(param + key + userid) and param is the values of the
 * request's other fields joined in the order of their names (e.g. buildid, flishTime, floorids, metertype,
 * page, startTime). The app uses two keys, "CHANGEME" and "lqkjhhxy"; either is accepted.
 */
final class Secret {

    static final String[] KEYS = {"CHANGEME", "lqkjhhxy"};

    private Secret() {
    }

    /**
     * @param params the request's query and form fields, "secret" among them
     * @return the user id the secret carries when it is valid for the other fields, else null
     */
    static String check(Map<String, String> params) {
        String secret = params.get("secret");
        if (secret == null || secret.isEmpty()) {
            return null;
        }
        byte[] data;
        try {
            // An unencoded '+' of a query string arrives as a space; Base64 has no spaces.
            data = Base64.getMimeDecoder().decode(secret.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("secret")) {
                param.append(e.getValue());
            }
        }
        for (String key : KEYS) {
            try {
                JsonObject json = JsonParser.parseString(
                        new String(des(Cipher.DECRYPT_MODE, key, data), StandardCharsets.UTF_8)).getAsJsonObject();
                String userid = json.has("userid") && !json.get("userid").isJsonNull() ? json.get("userid").getAsString() : "";
                String content = json.has("content") ? json.get("content").getAsString() : null;
                if (md5(param + key + userid).equals(content)) {
                    return userid;
                }
            } catch (Exception wrongKey) {
                // bad padding or no JSON: not this key
            }
        }
        return null;
    }

    static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher.doFinal(data);
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
