/*
 * Builds the encrypted string table that the app loads: it scans the source tree for getString
 * calls with a literal int id and maps each id to "s" plus that id. It then overrides the path,
 * host, RSA public key and session-key entries and writes the file under the classes folder. Every
 * run makes a new key pair, file key and session key. So the table and the private key file that
 * readPrivateKey returns must come from the same run.
 */
package stubs;

import cn.com.evteria.basetool.utils.CipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the maker's string table (mistr.bin), which is not in the tree. Run at build time
 * (process-classes): it finds every id the code reads through getString(<int>), gives each a
 * neutral value of its own ("s" + id), points the host entries at the stand-in server on
 * 127.0.0.1:port, and puts the stand-in's own key material where the code needs a real key.
 * The file is written in the format StringResources reads, encrypted with CipherUtils.
 *
 * args: source folder, classes folder, build folder (receives the stand-in's private RSA key), port
 */
public final class StringTableWriter {
    /** Base URLs read from the table: the SDK API hosts, the stat and tv-open report hosts, the payment server. */
    static final int[] HOST_IDS = {975721298, 374648870, -1778983753, 2019872922, 813749391, 1671166214};
    /** Paths that the payment client appends to its base URL as they are (PaymentUtils' endpoints). */
    static final int[] PATH_IDS = {-2008289086, -1560668816, -53190169, -1007832461, -1521040770, 1259403347,
            36055525, -790353114, -1319044712, 1500, 1501, 1502, 1503, 1504, 1505, 1506};
    /** The RSA public key (Base64 X.509) the client checks the server's signature with. */
    static final int RSA_PUBLIC_KEY_ID = 820805949;
    /** Raw AES key bytes (16 characters) of the session file. */
    static final int SESSION_FILE_KEY_ID = 100966057;
    public static final String PRIVATE_KEY_FILE = "stub-rsa.key";

    public static void main(String[] args) throws Exception {
        Path sources = new File(args[0]).toPath();
        File classes = new File(args[1]);
        File build = new File(args[2]);
        String host = "http://127.0.0.1:" + Integer.parseInt(args[3]);

        TreeMap<Integer, String> table = new TreeMap<>();
        Pattern call = Pattern.compile("getString\\(\\s*(-?\\d+)\\s*\\)");
        try (Stream<Path> files = Files.walk(sources)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = call.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                while (m.find()) {
                    int id = Integer.parseInt(m.group(1));
                    table.put(id, "s" + id);
                }
            }
        }
        for (int id : PATH_IDS) {
            table.put(id, "/s" + id);
        }
        for (int id : HOST_IDS) {
            table.put(id, host);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        table.put(RSA_PUBLIC_KEY_ID, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        Files.write(new File(build, PRIVATE_KEY_FILE).toPath(),
                Base64.getEncoder().encode(pair.getPrivate().getEncoded()));
        table.put(SESSION_FILE_KEY_ID, randomText(16));

        File out = new File(classes, "com/xiaomi/gamecenter/sdk/resource/mistr.bin");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(encode(table));
        }
        System.out.println("string table: " + table.size() + " entries, hosts at " + host);
    }

    /** Layout: byte language count, then per language a UTF tag, a short count and (int id, UTF value) pairs; encrypted, key appended. */
    static byte[] encode(Map<Integer, String> table) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(plain);
        dos.writeByte(1);
        dos.writeUTF("zh");
        dos.writeShort(table.size());
        for (Map.Entry<Integer, String> e : table.entrySet()) {
            dos.writeInt(e.getKey());
            dos.writeUTF(e.getValue());
        }
        dos.flush();
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        byte[] data = CipherUtils.encrypt(plain.toByteArray(), key);
        byte[] file = new byte[data.length + key.length];
        System.arraycopy(data, 0, file, 0, data.length);
        System.arraycopy(key, 0, file, data.length, key.length);
        return file;
    }

    static String randomText(int length) {
        String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    static String readPrivateKey(File build) throws IOException {
        return new String(Files.readAllBytes(new File(build, PRIVATE_KEY_FILE).toPath()), StandardCharsets.US_ASCII);
    }
}
