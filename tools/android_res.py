#!/usr/bin/env python3
"""Build step, run by Maven in generate-sources: android_res.py <basedir> <target>.

Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
class path (target/classes, or target/test-classes for test AARs), makes their res/ folders
readable by Debian's aapt 1, links the app's and the AARs' resources into R classes and a
resources apk, and writes the test config that Robolectric reads."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
base, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')


def unpack(kind, classes_dir):
    folder = os.path.join(target, 'aars', kind)
    unpacked = []
    for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(target, 'aar', name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                aar.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('.class') or entry.endswith('.kotlin_module'):
                            z.extract(entry, classes_dir)
        unpacked.append(dest)
    return unpacked


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', out))


def fix_res(src, dest, known):
    """The five fixes that aapt 1 needs on these AARs' resources."""
    unknown = lambda n: n not in known
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        for f in files:
            path = os.path.join(root, f)
            out = os.path.join(dest, rel, f)
            if not f.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            text = re.sub(r'<!--.*?-->', '', open(path, encoding='utf-8').read(), flags=re.S)
            text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'\s+android:(\w+)="[^"]*"',
                          lambda m: '' if unknown(m.group(1)) else m.group(0), text)
            text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                          lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
            if rel.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')

            def styleable(m):
                seen, parts = set(), []
                for a in re.finditer(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', m.group(2), re.S):
                    el = a.group(0)
                    name = re.search(r'name="([^"]+)"', el).group(1)
                    if name in seen or (name.startswith('android:') and unknown(name[8:])):
                        continue
                    seen.add(name)
                    if name.startswith('android:'):
                        el = re.sub(r'\s+format="[^"]*"', '', el)
                    parts.append(el)
                return m.group(1) + '\n'.join(parts) + m.group(3)
            text = re.sub(r'(<declare-styleable\b[^>]*[^/>]>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
            open(out, 'w', encoding='utf-8').write(text)


def main():
    main_aars = unpack('main', os.path.join(target, 'classes'))
    unpack('test', os.path.join(target, 'test-classes'))
    known = framework_attrs()
    res_dirs, packages = [], []
    for aar in main_aars:
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(aar, 'AndroidManifest.xml')).read()).group(1)
        packages.append(pkg)
        res = os.path.join(aar, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(target, 'aar-res', os.path.basename(aar))
            if not os.path.isdir(fixed):
                fix_res(res, fixed, known)
            res_dirs.append(fixed)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(base, 'src/main/res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    # The player module reads the app's resources as com.dorvobex.player.R and unnamed.R.
    packages += ['com.dorvobex.player', 'unnamed']
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', apk, '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n'
                'android_custom_package=com.dorvobex.rain.player\n' % (apk, manifest))
        if os.path.isdir(assets):
            f.write('android_merged_assets=%s\n' % assets)


if __name__ == '__main__':
    main()
