#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project root.

1. Unpacks each AAR that Maven copied to target/aar (and target/aar-test): its classes.jar and
   libs/*.jar go to target/classes (target/test-classes for test AARs), its res/ is kept.
2. Links the resources of the AARs and of src/main/res with Debian's aapt2 against the platform's
   framework-res.apk: target/resources.ap_ for Robolectric, and the R classes for the manifest's
   package, the extra packages the code imports R from, and each AAR's own package; the assets
   of src/main/assets go into the same file.
3. Lays out target/build-src: every file of src/main/java except those named in
   build/excluded-sources.txt, the stand-ins of stubs/, and the R classes. Kotlin and javac
   compile that folder.
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
# Packages that the first commit imports an R class from, beside the manifest's own package.
APP_R_PACKAGES = ["app", "app.core", "core", "com.brarofen.base"]
EXCLUDED = os.path.join(ROOT, "build/excluded-sources.txt")


def excluded_sources():
    names = set()
    with open(EXCLUDED, encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                names.add(line)
    return names


def unpack_aars(folder, classes_dir):
    """Unpacks every AAR of folder; returns [(package, res dir)] of those with resources."""
    out = []
    for aar in sorted(glob.glob(os.path.join(TARGET, folder, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(TARGET, "aar-unpacked", name)
        stamp = os.path.join(dest, ".stamp")
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            open(stamp, "w").close()
        jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.endswith("/") and (not entry.startswith("META-INF/") or entry.endswith(".kotlin_module")):
                            z.extract(entry, classes_dir)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package\s*=\s*"([^"]+)"', manifest).group(1)
        res = os.path.join(dest, "res")
        has_res = os.path.isdir(res) and any(os.scandir(res))
        out.append((package, res if has_res else None))
    return out


def link_resources(aars, r_dir):
    compiled = os.path.join(TARGET, "res-compiled")
    os.makedirs(compiled, exist_ok=True)
    inputs = []
    res_dirs = [(pkg, res) for pkg, res in aars if res] + [("app", os.path.join(ROOT, "src/main/res"))]
    for index, (pkg, res) in enumerate(res_dirs):
        if not os.path.isdir(res):
            continue
        digest = hashlib.sha1()
        for dirpath, _, files in sorted(os.walk(res)):
            for f in sorted(files):
                p = os.path.join(dirpath, f)
                digest.update(p.encode())
                digest.update(str(os.path.getmtime(p)).encode())
        out = os.path.join(compiled, "%03d-%s-%s.zip" % (index, pkg, digest.hexdigest()[:12]))
        if not os.path.exists(out):
            for old in glob.glob(os.path.join(compiled, "%03d-*.zip" % index)):
                os.remove(old)
            subprocess.run(["aapt2", "compile", "--dir", res, "-o", out], check=True)
        inputs.append(out)
    packages = [p for p in APP_R_PACKAGES] + sorted({pkg for pkg, _ in aars})
    cmd = ["aapt2", "link", "-o", os.path.join(TARGET, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", MANIFEST, "--java", r_dir, "--auto-add-overlay",
           "--extra-packages", ":".join(packages)]
    for i in inputs:
        cmd += ["-R", i]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)


def lay_out_sources(build_src):
    skip = excluded_sources()
    src = os.path.join(ROOT, "src/main/java")
    for dirpath, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), src)
            if rel not in skip:
                dest = os.path.join(build_src, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(dirpath, f), dest)
    stubs = os.path.join(ROOT, "stubs")
    if os.path.isdir(stubs):
        shutil.copytree(stubs, build_src, dirs_exist_ok=True)


def main():
    build_src = os.path.join(TARGET, "build-src")
    shutil.rmtree(build_src, ignore_errors=True)
    os.makedirs(build_src)
    aars = unpack_aars("aar", os.path.join(TARGET, "classes"))
    test_aars = set(os.listdir(os.path.join(TARGET, "aar-all"))) - set(os.listdir(os.path.join(TARGET, "aar")))
    os.makedirs(os.path.join(TARGET, "aar-test"), exist_ok=True)
    for name in test_aars:
        shutil.copy2(os.path.join(TARGET, "aar-all", name), os.path.join(TARGET, "aar-test", name))
    unpack_aars("aar-test", os.path.join(TARGET, "test-classes"))
    link_resources(aars, build_src)
    lay_out_sources(build_src)


if __name__ == "__main__":
    sys.exit(main())
