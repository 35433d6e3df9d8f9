// Build helper run by the pom (generate-sources): unpacks the AARs, makes their resources readable for
// Debian's aapt 1, builds a small framework stub apk for attributes and colours newer than the
// framework-res.apk that Debian ships, runs aapt and writes the R classes.
// Usage: java tools/ResourceBuilder.java <project dir>
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs as a single-file program whose state is all static; main sets base and target before
 * anything else, because every helper resolves its paths against them.
 */
public class ResourceBuilder {
    /**
     * The package whose generated R.java writeRClasses rewrites; every other listed package gets
     * an R whose inner classes extend this one's, and the test config names it too.
     */
    static final String APP_PACKAGE = "com.syvelix.blood.pressure";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Packages that get an R even when no AAR manifest names them; the TreeSet in writeRClasses
     * merges them with the AAR packages without duplicates.
     */
    static final String[] EXTRA_R_PACKAGES = {"app"};
    static Path base, target;
    /**
     * Macro name to trimmed body, shared across all source folders, so a reference in one library
     * can use a macro defined in another; a later definition of the same name replaces an earlier
     * one.
     */
    static final Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        // Main AARs supply classes, packages and res folders; test AARs only supply classes, so
        // their package and res lists are thrown away.
        unpackAll(target.resolve("aars"), target.resolve("classes"), packages, resDirs);
        unpackAll(target.resolve("test-aars"), target.resolve("test-aar-classes"), new ArrayList<>(), new ArrayList<>());

        Path res = target.resolve("res");
        // Clearing the old output keeps resources removed from a source from lingering in
        // target/res.
        deleteTree(res);
        List<Path> sources = new ArrayList<>();
        sources.add(base.resolve("src/main/res"));
        sources.addAll(resDirs);
        // Every macro is collected before the first copy, because copyRes substitutes them from
        // the shared map.
        for (Path dir : sources) collectMacros(dir);
        List<String> dirs = new ArrayList<>();
        int n = 0;
        // Each source gets its own numbered folder, r0 for the app's res and then one per AAR in
        // sorted name order; this order becomes the order of the -S flags.
        for (Path dir : sources) {
            Path out = res.resolve("r" + (n++));
            copyRes(dir, out);
            dirs.add(out.toString());
        }

        Path stub = buildFrameworkStub();
        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J writes R.java into gen, --auto-add-overlay lets later -S folders add
        // resources that earlier ones lack, and the stub apk is a second include beside
        // framework-res.apk for the newer android attributes and colours.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", stub.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        for (String d : dirs) { cmd.add("-S"); cmd.add(d); }
        run(cmd);
        // Runs after aapt because it reads and rewrites the R.java that aapt just generated.
        writeRClasses(gen, packages);
        writeTestConfig();
    }

    // Unzips each AAR, pours its classes.jar and libs/*.jar into classesDir, and notes its package and res/.
    static void unpackAll(Path aarDir, Path classesDir, List<String> packages, List<Path> resDirs) throws IOException {
        // A missing AAR folder is not an error; nothing is added.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replace(".aar", "");
            Path out = target.resolve("aar").resolve(name);
            // The marker in classesDir records that this AAR was already poured in; out is only
            // rebuilt when the marker is missing, so later runs rely on target/aar/<name> still
            // being there.
            Path marker = classesDir.resolve(".aar-" + name);
            if (!Files.exists(marker)) {
                deleteTree(out);
                unzip(aar, out);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
                if (Files.isDirectory(out.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                }
                for (Path jar : jars) unzip(jar, classesDir);
                // The folder is created after the unzips so that an AAR with no jars still leaves
                // a place for the marker.
                Files.createDirectories(classesDir);
                Files.createFile(marker);
            }
            // Package and res folder are read on every run, marker or not, so the caller's lists
            // are always complete.
            String manifest = Files.readString(out.resolve("AndroidManifest.xml"));
            // Only the first package attribute counts; package="a.b" adds a.b.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (m.find()) packages.add(m.group(1));
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) resDirs.add(res);
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries, module descriptors and jar signature files are skipped, so
                // jars merged into one folder do not copy those over one another; other entries
                // with the same path are replaced, so the last jar wins.
                if (e.isDirectory() || n.equals("module-info.class") || n.endsWith("/module-info.class")
                        || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
                Path p = out.resolve(n).normalize();
                // An entry whose normalized path leaves out, such as ../x, is skipped.
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void collectMacros(Path dir) throws IOException {
        // DOTALL lets a body span lines, and the lazy match keeps two macros in one file apart.
        Pattern p = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : xmlFiles(dir)) {
            // Only files directly inside a values folder or a qualified one such as values-night
            // are searched.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = p.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    // Copies one res/ folder, rewriting what aapt 1 cannot read.
    static void copyRes(Path dir, Path out) throws IOException {
        List<String> navigation = new ArrayList<>();
        for (Path f : xmlFiles(dir)) {
            String folder = f.getParent().getFileName().toString();
            String file = f.getFileName().toString();
            String text = Files.readString(f);
            // Each @macro/name is replaced by its collected body, while an unknown name stays as
            // written; quoteReplacement keeps $ or \ in a body from being read as group
            // references.
            Matcher mm = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (mm.find()) mm.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mm.group(1), mm.group())));
            mm.appendTail(sb);
            text = sb.toString();
            if (folder.startsWith("values")) {
                // Definitions are removed only after substitution; then both forms of <id> become
                // <item type="id">.
                text = text.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", "");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // format is dropped from attrs that name an android: attribute, whether it stands
                // after or before the name.
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // A dimen ending in %, such as 50%, becomes a fraction item.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                text = dropDuplicateAttrs(text);
            } else {
                // Outside values, each @id/ reference becomes @+id/, so an id used before any
                // declaration is created instead of failing to resolve.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // A graph is written to the matching xml folder, navigation-v21 becoming xml-v21, and
            // its name is kept for the alias file.
            if (folder.startsWith("navigation")) {
                String name = file.replace(".xml", "");
                navigation.add(name);
                folder = folder.replace("navigation", "xml");
            }
            Path p = out.resolve(folder).resolve(file);
            Files.createDirectories(p.getParent());
            Files.writeString(p, text);
        }
        // A second pass copies every non-XML file unchanged at its relative path.
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : s.filter(Files::isRegularFile).filter(p -> !p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Path p = out.resolve(dir.relativize(f).toString());
                Files.createDirectories(p.getParent());
                Files.copy(f, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // One alias per graph lets @navigation/name resolve: nav_main.xml gives an item of type
        // navigation named nav_main pointing at @xml/nav_main.
        if (!navigation.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String g : navigation) sb.append("  <item type=\"navigation\" name=\"").append(g).append("\">@xml/").append(g).append("</item>\n");
            Path p = out.resolve("values/navigation_alias.xml");
            Files.createDirectories(p.getParent());
            Files.writeString(p, sb.append("</resources>\n").toString());
        }
    }

    /**
     * Within each declare-styleable keeps the first attr of each name and removes later ones;
     * attrs outside a styleable are left as they are.
     */
    static String dropDuplicateAttrs(String text) {
        Matcher block = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(text);
        StringBuilder out = new StringBuilder();
        // Matches both self-closing attrs and attrs with child elements, with an optional format
        // before the name.
        Pattern attr = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
        while (block.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = attr.matcher(block.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(body);
            block.appendReplacement(out, Matcher.quoteReplacement(block.group(1) + body + block.group(3)));
        }
        block.appendTail(out);
        return out.toString();
    }

    // A package "android" holding the attributes and colours that android-all's android.R has and
    // Debian's framework-res.apk lacks, with their real ids.
    static Path buildFrameworkStub() throws Exception {
        Path dir = target.resolve("framework-stub");
        Path apk = dir.resolve("framework-stub.apk");
        // Once built, the apk is reused, so picking up a changed framework or android-all jar
        // needs target/framework-stub deleted.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        // Builds keys of the form type/name from each spec line of aapt's dump of
        // framework-res.apk.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+)")
                .matcher(output(List.of("aapt", "dump", "resources", FRAMEWORK)));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2));
        Path jar;
        // Takes whichever file target/android-all lists first, so that folder should hold just the
        // android-all jar.
        try (Stream<Path> s = Files.list(target.resolve("android-all"))) { jar = s.findFirst().orElseThrow(); }
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // A null parent keeps android.R from resolving against classes on this program's own class
        // path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, null)) {
            for (String type : new String[]{"attr", "color"}) {
                Field[] fields = loader.loadClass("android.R$" + type).getFields();
                // The top 16 bits of an id are its package and type, so 0x01010000 gives 0x0101;
                // the first field sets that prefix, and fields with another prefix or a non-int
                // type are skipped.
                int typeByte = fields[0].getInt(null) >>> 16;
                for (Field f : fields) {
                    if (f.getType() != int.class || f.getInt(null) >>> 16 != typeByte
                            || known.contains(type + "/" + f.getName())) continue;
                    values.append(type.equals("attr") ? "  <attr name=\"" + f.getName() + "\"/>\n"
                            : "  <color name=\"" + f.getName() + "\">#ff808080</color>\n");
                    // public.xml pins each name to its android.R id, so ids compiled against the
                    // stub match android.R.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, f.getName(), f.getInt(null)));
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // -x gives the stub the framework package id instead of the app one, which the pinned ids
        // need.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    // The app's R with non-final inner classes, and an R for each other package whose classes extend them.
    static void writeRClasses(Path gen, List<String> packages) throws IOException {
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final from the inner classes lets other packages' R classes extend them, so
        // another R.string inherits every field of the app's R.string.
        String text = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, text);
        List<String> inner = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(text);
        while (m.find()) inner.add(m.group(1));
        Set<String> all = new TreeSet<>(packages);
        all.addAll(List.of(EXTRA_R_PACKAGES));
        // Removing the app package keeps its rewritten R from being overwritten by a subclass of
        // itself.
        all.remove(APP_PACKAGE);
        for (String pkg : all) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // Every generated R gets the same inner classes as the app R, each an empty subclass.
            for (String c : inner) sb.append("    public static class ").append(c).append(" extends ").append(APP_PACKAGE).append(".R.").append(c).append(" {}\n");
            Path p = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(p.getParent());
            Files.writeString(p, sb.append("}\n").toString());
        }
    }

    static void writeTestConfig() throws IOException {
        // Written into test-classes so tests find the resource apk, manifest and package on their
        // class path.
        Path p = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(p.getParent());
        Files.writeString(p, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        // A missing folder yields an empty list rather than an exception.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorting fixes the processing order, which in collectMacros decides which same-named
            // macro wins.
            return s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent directories.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static String output(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot stall on a full pipe; stderr is
        // merged in and quoted on failure.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
        return out;
    }

    static void run(List<String> cmd) throws Exception {
        // Output goes straight to this console; a failure names only the first two words of the
        // command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed");
    }
}
