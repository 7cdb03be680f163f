import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Explodes the Java classes of Android AARs into a class directory, so Maven can compile and test
 * against them without Gradle or the Android SDK.
 *
 * <p>Usage: {@code java AarExtract.java <dir holding *.aar> <classes dir> [<res dir>]}
 *
 * <p>For every AAR (in name order) the entries of {@code classes.jar} and {@code libs/*.jar} are
 * written into the classes dir; the first file written for a path wins.
 *
 * <p>If a res dir is given, each AAR's {@code res/}, {@code R.txt} and {@code AndroidManifest.xml}
 * go to {@code <res dir>/<aar name without .aar>/}, with two fix-ups so that Debian's aapt (v1,
 * framework API 29) accepts them: {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>},
 * and {@code <attr name="android:lStar"/>} (API 31) is dropped. {@code <res dir>/aapt.properties}
 * then holds {@code extra.packages} (the AARs' manifest packages, ':'-separated) and
 * {@code res.args} ({@code -S "<dir>"} for each AAR that has resources), for aapt's
 * {@code --extra-packages} and {@code -S}: aapt then writes an R class for each library too.
 */
public final class AarExtract {
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java AarExtract.java <aar dir> <classes dir> [<res dir>]");
            System.exit(2);
        }
        Path aarDir = Paths.get(args[0]);
        Path classesDir = Paths.get(args[1]).toAbsolutePath().normalize();
        Path resDir = args.length > 2 ? Paths.get(args[2]).toAbsolutePath().normalize() : null;
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(aarDir)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
                ds.forEach(aars::add);
            }
        }
        Collections.sort(aars);
        Files.createDirectories(classesDir);
        int written = 0;
        java.util.Set<String> packages = new java.util.TreeSet<>();
        StringBuilder resArgs = new StringBuilder();
        for (Path aar : aars) {
            String base = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                            written += explode(jar, classesDir);
                        }
                    } else if (resDir != null
                            && (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml"))) {
                        Path target = safeResolve(resDir.resolve(base), name);
                        Files.createDirectories(target.getParent());
                        byte[] bytes;
                        try (InputStream in = zip.getInputStream(entry)) {
                            bytes = in.readAllBytes();
                        }
                        if (name.startsWith("res/values") && name.endsWith(".xml")) {
                            bytes = fixValuesXml(bytes);
                        }
                        Files.write(target, bytes);
                    }
                }
            }
            if (resDir != null) {
                Path res = resDir.resolve(base).resolve("res");
                Path manifest = resDir.resolve(base).resolve("AndroidManifest.xml");
                if (Files.isDirectory(res) && Files.exists(manifest)) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(Files.readAllBytes(manifest), java.nio.charset.StandardCharsets.UTF_8));
                    if (m.find()) {
                        packages.add(m.group(1));
                        resArgs.append(" -S \"").append(res).append('"');
                    }
                }
            }
        }
        if (resDir != null) {
            Files.createDirectories(resDir);
            String props = "extra.packages=" + String.join(":", packages) + "\n"
                    + "res.args=" + resArgs.toString().trim().replace("\\", "\\\\") + "\n";
            Files.write(resDir.resolve("aapt.properties"), props.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        System.out.println("AarExtract: " + aars.size() + " AARs, " + written + " class-path files -> " + classesDir);
    }

    private static byte[] fixValuesXml(byte[] bytes) {
        String s = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        String fixed = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("[ \\t]*<attr name=\"android:lStar\"\\s*/>\\r?\\n?", "");
        return fixed.equals(s) ? bytes : fixed.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static int explode(ZipInputStream jar, Path out) throws IOException {
        int n = 0;
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            String name = entry.getName();
            if (entry.isDirectory() || skipped(name)) {
                continue;
            }
            Path target = safeResolve(out, name);
            if (Files.exists(target)) {
                continue;
            }
            Files.createDirectories(target.getParent());
            Files.copy(jar, target);
            n++;
        }
        return n;
    }

    private static boolean skipped(String name) {
        String upper = name.toUpperCase(java.util.Locale.ROOT);
        return name.equals("module-info.class")
                || upper.equals("META-INF/MANIFEST.MF")
                || name.startsWith("META-INF/versions/")
                || (upper.startsWith("META-INF/")
                        && (upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA")));
    }

    private static Path safeResolve(Path root, String name) throws IOException {
        Path p = root.resolve(name).normalize();
        if (!p.startsWith(root)) {
            throw new IOException("entry escapes target dir: " + name);
        }
        return p;
    }
}
