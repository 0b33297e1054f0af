#!/usr/bin/env python3
"""Unpacks the aar dependencies that pom.xml declares: classes.jar and libs/*.jar are merged into
target/classes (so they travel in this module's jar), each res/ is copied to target/aar-res/<artifact>
for aapt, and each aar's manifest package is listed in target/aar-packages.txt (aapt --extra-packages).
Usage: prepare-aars.py <local repository> <target dir>"""
import os, re, shutil, sys, zipfile, xml.etree.ElementTree as ET

repo, target = sys.argv[1], sys.argv[2]
here = os.path.dirname(os.path.abspath(__file__))
NS = '{http://maven.apache.org/POM/4.0.0}'
classes = os.path.join(target, 'classes')
res_root = os.path.join(target, 'aar-res')
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(res_root)


def unzip_jar(data_zip, name):
    with data_zip.open(name) as f, zipfile.ZipFile(f) as jar:
        for e in jar.infolist():
            if e.is_dir() or e.filename.upper().startswith('META-INF/') and not e.filename.endswith('.kotlin_module'):
                continue
            out = os.path.join(classes, e.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with jar.open(e) as src, open(out, 'wb') as dst:
                shutil.copyfileobj(src, dst)


packages, res_dirs = [], []
for dep in ET.parse(os.path.join(here, 'pom.xml')).getroot().iter(NS + 'dependency'):
    g, a, v, t = (dep.findtext(NS + k) for k in ('groupId', 'artifactId', 'version', 'type'))
    if t != 'aar':
        continue
    aar = os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.aar')
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for n in names:
            if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n):
                unzip_jar(z, n)
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        if any(n.startswith('res/') and not n.endswith('/') for n in names):
            out = os.path.join(res_root, f'{g}_{a}')
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    p = os.path.join(out, n[4:])
                    os.makedirs(os.path.dirname(p), exist_ok=True)
                    with open(p, 'wb') as f:
                        f.write(z.read(n))
            res_dirs.append(out)
            if pkg not in packages:
                packages.append(pkg)
with open(os.path.join(target, 'aar-packages.txt'), 'w') as f:
    f.write('\n'.join(packages) + '\n')
with open(os.path.join(target, 'aar-res-dirs.txt'), 'w') as f:
    f.write('\n'.join(res_dirs) + '\n')
print(f'prepare-aars: {len(res_dirs)} res folders, {len(packages)} packages')
