/*
 * Stand-in for the Android build's Jetifier (android.enableJetifier): served AARs still compiled
 * against the old support library (android-maps-extensions 2.4.0) name support classes whose
 * AndroidX successors are on the class path. Rewrites those names in the class files' constant
 * pools, as Jetifier does, for the names in MAP only. Plain JDK; run by tools/android-prep.sh:
 *   java tools/Jetify.java <classes dir>
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Jetify {
    static final String[][] MAP = {
            {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
            {"android/support/v4/util/LruCache", "androidx/collection/LruCache"},
    };

    public static void main(String[] args) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int n = 0;
        for (Path p : files) {
            byte[] in = Files.readAllBytes(p);
            // Files without any old name are left untouched.
            if (!mentions(in)) continue;
            Files.write(p, rewrite(in));
            n++;
        }
        System.out.println("jetify: " + n + " class files rewritten");
    }

    static boolean mentions(byte[] b) {
        String s = new String(b, StandardCharsets.ISO_8859_1);
        for (String[] m : MAP) if (s.contains(m[0])) return true;
        return false;
    }

    /** Copies the class file, replacing the names in its CONSTANT_Utf8 entries (the rest refers to entries by index). */
    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 64);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());        // magic
        out.writeInt(in.readInt());        // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Indices run from 1 to count - 1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {                  // Utf8
                    byte[] v = new byte[in.readUnsignedShort()];
                    in.readFully(v);
                    // ISO-8859-1 maps each byte to one char and back, so the modified UTF-8 bytes
                    // survive unchanged. The ASCII names in MAP also match inside descriptors such
                    // as "Lpkg/Name;".
                    String s = new String(v, StandardCharsets.ISO_8859_1);
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    byte[] w = s.getBytes(StandardCharsets.ISO_8859_1);
                    // The length must be rewritten because a replacement changes it:
                    // android/support/v4/app/FragmentActivity (39 bytes) becomes
                    // androidx/fragment/app/FragmentActivity (38).
                    out.writeShort(w.length);
                    out.write(w);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:            // Long, Double take two entries
                    out.writeLong(in.readLong());
                    // The following index is unusable, so it is skipped.
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    // An unknown entry size makes the rest unreadable; the exception stops the run
                    // before this file is written.
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to it by index, and no index moved, so it is copied as
        // is.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
