// The Android part of the build, run by gmavenplus at generate-sources:
// unpacks each AAR (its classes.jar goes on the classpath), rewrites what Debian's aapt (API 29)
// can't read, runs aapt over the app's res and the AARs' res, and writes R for the app and for
// each library package, BuildConfig and Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aars = new File(target, "aars")
def gen = new File(target, "generated-sources/android")
def frameworkRes = "/usr/share/android-framework-res/framework-res.apk"
def appPackage = "id.weldelin.kbk3545a86"

project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, "stubs/java").path)
project.addTestCompileSourceRoot(new File(base, "stubs/server").path)

def run(List cmd) {
    def p = cmd.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    p.waitForProcessOutput(out, err)
    if (p.exitValue() != 0) {
        throw new RuntimeException("${cmd.take(3).join(' ')} failed:\n${err.readLines().findAll { !it.contains("ResourceType W") }.join("\n")}\n${out}".take(20000))
    }
    out.toString()
}

// 1. AARs: unpack, and point each artifact at its classes.jar
def jarHandler = new DefaultArtifactHandler("jar")
jarHandler.addedToClasspath = true
jarHandler.extension = "jar"
def libraries = []
project.artifacts.findAll { it.type == "aar" }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}")
    def stamp = new File(dir, ".unpacked")
    if (!stamp.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        run(["unzip", "-q", "-o", a.file.path, "-d", dir.path])
        fixResources(new File(dir, "res"))
        stamp.text = a.version
    }
    def classes = new File(dir, "classes.jar")
    a.file = classes
    a.artifactHandler = jarHandler
    libraries << dir
}

// aapt 29 rejects some newer resource XML: rewrite the unpacked copies
def fixResources(File res) {
    if (!res.exists()) return
    def macros = [:]
    def fractions = [] as Set
    res.eachFileRecurse { f ->
        if (f.name.endsWith(".xml") && f.parentFile.name.startsWith("values")) {
            (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2] }
            (f.text =~ /<dimen name="([^"]+)">[0-9.]+%<\/dimen>/).each { m -> fractions << m[1] }
        }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith(".xml")) return
        def t = f.text, o = t
        def dir = f.parentFile.name
        if (dir.startsWith("values")) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<attr [^>]*name="android:[^>]*>/) { String a -> a.replaceAll(/\s+format="[^"]*"/, "") }
            t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, "")
            t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="fraction">$2</item>')
        }
        if (dir.startsWith("layout")) {
            t = t.replace('"@id/', '"@+id/')
        }
        macros.each { k, v -> t = t.replace("@macro/" + k, v) }
        fractions.each { n -> t = t.replace("@dimen/" + n + "<", "@fraction/" + n + "<") }
        if (t != o) f.text = t
    }
}

// 2. framework attrs and colours newer than API 29: a small package named android
def ext = new File(target, "android-ext.apk")
if (!ext.exists()) {
    def known = [] as Set
    run(["aapt", "dump", "resources", frameworkRes]).eachLine { l ->
        def m = l =~ /spec resource 0x[0-9a-f]+ android:\^?(\w+?)(-private)?\/(\w+)/
        if (m.find()) known << "${m.group(1)}/${m.group(3)}"
    }
    def androidAll = project.artifacts.find { it.artifactId == "android-all" }.file
    def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def values = new StringBuilder(), publics = new StringBuilder()
    ["attr", "color", "dimen", "style", "string", "integer", "drawable", "id"].each { type ->
        def c
        try { c = loader.loadClass("android.R\$" + type) } catch (ClassNotFoundException e) { return }
        c.fields.each { fld ->
            def value = fld.getInt(null)
            if (known.contains("${type}/${fld.name}") || ((value >> 16) & 0xff) >= 0x20) return
            def id = String.format("0x%08x", value)
            publics << "<public type=\"${type}\" name=\"${fld.name}\" id=\"${id}\"/>\n"
            switch (type) {
                case "attr": values << "<attr name=\"${fld.name}\"/>\n"; break
                case "color": values << "<color name=\"${fld.name}\">#000000</color>\n"; break
                case "dimen": values << "<dimen name=\"${fld.name}\">0dp</dimen>\n"; break
                case "style": values << "<style name=\"${fld.name}\"/>\n"; break
                case "string": values << "<string name=\"${fld.name}\"></string>\n"; break
                case "integer": values << "<integer name=\"${fld.name}\">0</integer>\n"; break
                case "drawable": values << "<drawable name=\"${fld.name}\">#00000000</drawable>\n"; break
                default: values << "<item type=\"id\" name=\"${fld.name}\"/>\n"
            }
        }
    }
    def dir = new File(target, "android-ext")
    new File(dir, "res/values").mkdirs()
    new File(dir, "res/values/values.xml").text = "<resources>\n${values}</resources>\n"
    new File(dir, "res/values/public.xml").text = "<resources>\n${publics}</resources>\n"
    new File(dir, "AndroidManifest.xml").text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    run(["aapt", "package", "-f", "-x", "-M", new File(dir, "AndroidManifest.xml").path,
         "-S", new File(dir, "res").path, "-I", frameworkRes, "-F", ext.path])
}

// 3. aapt over the app's res, then each AAR's res, in the dependency list's order
def rDir = new File(target, "r")
rDir.mkdirs()
gen.mkdirs()
def apk = new File(target, "resources.ap_")
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
           "-M", new File(base, "src/main/AndroidManifest.xml").path,
           "-I", frameworkRes, "-I", ext.path,
           "-J", gen.path, "--output-text-symbols", rDir.path, "-F", apk.path,
           "-S", new File(base, "src/main/res").path]
libraries.each { if (new File(it, "res").exists()) cmd += ["-S", new File(it, "res").path] }
def assets = new File(base, "src/main/assets")
if (assets.exists()) cmd += ["-A", assets.path]
run(cmd)

// 4. R for each library package: the symbols of its R.txt with the app's values
def symbols = [:]
new File(rDir, "R.txt").eachLine { l ->
    def p = l.split(" ", 4)
    symbols["${p[1]}/${p[2]}"] = [p[0], p[3]]
}
libraries.each { dir ->
    def rtxt = new File(dir, "R.txt")
    def manifest = new File(dir, "AndroidManifest.xml")
    if (!rtxt.exists() || rtxt.length() == 0 || !manifest.exists()) return
    def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
    if (pkg == appPackage) return
    def types = new TreeMap()
    rtxt.eachLine { l ->
        def p = l.split(" ", 4)
        if (p.length < 3) return
        def s = symbols["${p[1]}/${p[2]}"]
        if (s == null) return
        def decl = s[0] == "int[]" ? "public static final int[] ${p[2]} = ${s[1]};"
                                   : "public static final int ${p[2]} = ${s[1]};"
        types.get(p[1], []) << decl
    }
    def out = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    types.each { t, decls -> out << "  public static final class ${t} {\n    ${decls.join('\n    ')}\n  }\n" }
    out << "}\n"
    def f = new File(gen, pkg.replace('.', '/') + "/R.java")
    f.parentFile.mkdirs()
    f.text = out.toString()
}

// 5. BuildConfig
def bc = new File(gen, appPackage.replace('.', '/') + "/BuildConfig.java")
bc.parentFile.mkdirs()
bc.text = """package ${appPackage};

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "${appPackage}";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "${project.version}";
}
"""

// 6. Robolectric's test config
def cfg = new File(project.build.testOutputDirectory, "com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(base, "src/main/AndroidManifest.xml").path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""
