/*
 * Turns the AARs named in two class-path files into class files, R sources and a resource package
 * that Maven and Robolectric can load. main calls unpack for each AAR. unpack extracts the AAR
 * once, then copies the contents of its jars through extract. Along the way main gathers the res
 * directories, plus the packages of libraries whose R.txt is non-empty. Those lists feed one aapt
 * run, and the properties file is written only after aapt succeeds.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources: Maven cannot put AARs on a class path,
 * so this unpacks each AAR under target/aars/, copies its classes (classes.jar and libs/*.jar) into
 * target/classes (test-only AARs into target/test-classes), runs Debian's aapt over the app's and
 * the libraries' res/ to make the R classes and the resource package, and writes the
 * test_config.properties that Robolectric reads.
 *
 * Arguments: basedir, main AAR class path file, test AAR class path file.
 */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        List<String> main = read(Paths.get(args[1]));
        List<String> test = new ArrayList<>(read(Paths.get(args[2])));
        // An AAR on both lists is unpacked only as a main AAR, so its classes go into
        // target/classes and not also into test-classes.
        test.removeAll(main);

        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String aar : main) {
            Path dir = unpack(Paths.get(aar), target.resolve("aars"), target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res").toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // A missing or empty R.txt means the library has no resources, so its package is not
            // passed to aapt; an AAR with a non-empty R.txt but no AndroidManifest.xml makes
            // readAllBytes throw and the build stops.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
        for (String aar : test) {
            unpack(Paths.get(aar), target.resolve("aars"), target.resolve("test-classes"));
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // aapt gives the first matching -S directory precedence, so the app's own res wins over
        // the libraries and earlier main AARs win over later ones.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // Packages a.b and c.d give "a.b:c.d", and aapt writes an R class for each; with no
        // packages the value passed is an empty string.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build here, before test_config.properties is written.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=com.polygono.puzzle"));
    }

    private static List<String> read(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        // Splits on the platform's path separator, so "x.aar:y.aar\n" on Unix gives [x.aar,
        // y.aar]; an empty file gives an empty list.
        for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    /** Unpacks the AAR once and copies the contents of its jars into classesDir. */
    private static Path unpack(Path aar, Path aarsDir, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        // Reruns skip extracting the AAR itself, but its jars are copied into classesDir again
        // every time.
        if (!Files.exists(dir)) {
            extract(aar, dir);
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path jar : libs) {
                    jars.add(jar);
                }
            }
        }
        for (Path jar : jars) {
            extract(jar, classesDir);
        }
        return dir;
    }

    private static void extract(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside into are skipped, as is each jar's
                // manifest, so jars unpacked into one directory leave no META-INF/MANIFEST.MF
                // there; for any other clash, REPLACE_EXISTING keeps the file from the jar
                // extracted last.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into) || e.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
