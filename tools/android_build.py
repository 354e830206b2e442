#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources): does the Android Gradle plugin's part.

usage: android_build.py OUT EXCLUDES INCLUDES
  OUT       target/android; main-aars.txt and test-aars.txt (written by maven-dependency-plugin) lie there
  EXCLUDES  comma-separated globs under src/main/java that stay out of the build
  INCLUDES  comma-separated globs that come back in although an exclude names them

It writes into OUT:
  src/           the sources in the build (links to src/main/java less EXCLUDES, and stubs/java)
  classes/       the classes of the main AARs (classes.jar and libs/*.jar)
  test-classes/  the classes of the AARs that only the tests use
  res/           the AARs' resources, rewritten so that Debian's aapt (v1) reads them
  r/             R.java of the app (every symbol) and of each library package (its own symbols)
  resources.ap_  the compiled resource package, and R.txt
  test-config/com/android/tools/test_config.properties for Robolectric
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
OUT, EXCLUDES, INCLUDES = sys.argv[1], sys.argv[2].split(","), sys.argv[3].split(",")
APP_PACKAGE = "srl.m3s.faro.app"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from aar_res import rewrite_res  # noqa: E402


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def matches(rel, globs):
    return any(g and fnmatch.fnmatch(rel, g) for g in globs)


def link_tree(src, dst, skip=()):
    for folder, _, files in os.walk(src):
        for name in files:
            full = os.path.join(folder, name)
            rel = os.path.relpath(full, src)
            if matches(rel, skip) and not matches(rel, INCLUDES):
                continue
            target = os.path.join(dst, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(full, target)


def aars(name):
    path = os.path.join(OUT, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [a for a in text.split(os.pathsep) if a]


def unpack_classes(aar, dst):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                    for member in inner.namelist():
                        if member.endswith((".class", ".kotlin_module")):
                            inner.extract(member, dst)


def aar_package(aar):
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
    return re.search(r'package="([^"]+)"', manifest).group(1)


def write_r(package, symbols, gen, final_ids):
    """Writes package.R with the given (type, name) symbols at the app's final ids."""
    by_type = {}
    for kind, rtype, name, value in symbols:
        by_type.setdefault(rtype, []).append((kind, name, final_ids.get((rtype, name), value)))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for kind, name, value in by_type[rtype]:
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def read_symbols(path):
    out = []
    for line in open(path):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4:
            out.append(tuple(parts))
    return out


def main():
    src = fresh(os.path.join(OUT, "src"))
    link_tree(os.path.join(ROOT, "src/main/java"), src, EXCLUDES)
    if os.path.isdir(os.path.join(ROOT, "stubs/java")):
        link_tree(os.path.join(ROOT, "stubs/java"), src)

    main_aars, test_aars = aars("main-aars.txt"), aars("test-aars.txt")
    test_only = [a for a in test_aars if a not in main_aars]
    classes, test_classes = fresh(os.path.join(OUT, "classes")), fresh(os.path.join(OUT, "test-classes"))
    for aar in main_aars:
        unpack_classes(aar, classes)
    for aar in test_only:
        unpack_classes(aar, test_classes)

    # Resources: the app's first, then each AAR's (dependents first, as Maven lists them).
    res_root = fresh(os.path.join(OUT, "res"))
    res_dirs, libraries = [], []
    for i, aar in enumerate(main_aars):
        dst = os.path.join(res_root, str(i))
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
            r_txt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
            if has_res:
                z.extractall(os.path.join(res_root, "raw%d" % i), [n for n in names if n.startswith("res/")])
        if has_res:
            rewrite_res(os.path.join(res_root, "raw%d" % i, "res"), dst)
            res_dirs.append(dst)
        if r_txt.strip():
            lib_txt = os.path.join(res_root, "R%d.txt" % i)
            open(lib_txt, "w").write(r_txt)
            libraries.append((aar_package(aar), lib_txt))

    gen = fresh(os.path.join(OUT, "r"))
    symbols_dir = fresh(os.path.join(OUT, "symbols"))
    app_res = os.path.join(ROOT, "src/main/res")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-J", gen, "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(OUT, "resources.ap_"), "--output-text-symbols", symbols_dir]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)

    final = read_symbols(os.path.join(symbols_dir, "R.txt"))
    final_ids = {(t, n): v for _, t, n, v in final}
    os.remove(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"))
    # aapt v1 has no navigation type: graphs lie in res/xml and R.navigation names them at the same ids.
    xml_dir = os.path.join(app_res, "xml")
    for name in sorted(os.listdir(xml_dir)) if os.path.isdir(xml_dir) else []:
        if "<navigation" in open(os.path.join(xml_dir, name), encoding="utf-8").read():
            key = ("xml", name[:-4])
            final.append(("int", "navigation", key[1], final_ids[key]))
    write_r(APP_PACKAGE, final, gen, final_ids)
    done = {APP_PACKAGE}
    for package, lib_txt in libraries:
        if package in done:
            continue
        done.add(package)
        wanted = [s for s in read_symbols(lib_txt) if (s[1], s[2]) in final_ids]
        write_r(package, wanted, gen, final_ids)

    config = os.path.join(fresh(os.path.join(OUT, "test-config")), "com/android/tools")
    os.makedirs(config)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(OUT, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % (assets if os.path.isdir(assets) else ""))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
