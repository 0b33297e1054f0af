#!/usr/bin/env python3
"""Unpacks the aar dependencies that pom.xml declares: classes.jar and libs/*.jar are merged into
target/classes (so they travel in this module's jar), each res/ is copied to target/aar-res/<artifact>
and made readable for Debian's aapt 1 (see prepare_res), each aar's manifest package is listed in
target/aar-packages.txt and its R.txt (the names its R class holds) kept as target/aar-symbols/<package>.txt.
Usage: prepare-aars.py <local repository> <target dir>"""
import os, re, shutil, subprocess, sys, zipfile, xml.dom.minidom, xml.etree.ElementTree as ET

repo, target = sys.argv[1], sys.argv[2]
here = os.path.dirname(os.path.abspath(__file__))
NS = '{http://maven.apache.org/POM/4.0.0}'
classes = os.path.join(target, 'classes')
res_root = os.path.join(target, 'aar-res')
symbols = os.path.join(target, 'aar-symbols')
for d in res_root, symbols:
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)


# arouter-api 1.5.2 is built on the support library; an AndroidX app takes it jetified (the app passes it androidx's
# ActivityOptionsCompat), so its references to these support classes are renamed to androidx's, as Jetifier does.
JETIFY = {b'android/support/v4/app/ActivityOptionsCompat': b'androidx/core/app/ActivityOptionsCompat',
          b'android/support/v4/app/ActivityCompat': b'androidx/core/app/ActivityCompat',
          b'android/support/v4/app/Fragment': b'androidx/fragment/app/Fragment',
          b'android/support/annotation/': b'androidx/annotation/'}


def jetify(data):
    """Renames the JETIFY classes in a class file's constant pool (its UTF-8 entries)."""
    out, i, k = bytearray(data[:10]), 10, 1
    count = int.from_bytes(data[8:10], 'big')
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + n]
            for old, new in JETIFY.items():
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            i += 3 + n
        else:
            n = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 15: 3}.get(tag, 4)
            out += data[i:i + 1 + n]
            i += 1 + n
            k += 1 if tag in (5, 6) else 0
        k += 1
    return bytes(out + data[i:])


def unzip_jar(data_zip, name, renames=False):
    with data_zip.open(name) as f, zipfile.ZipFile(f) as jar:
        for e in jar.infolist():
            if e.is_dir() or e.filename.upper().startswith('META-INF/') and not e.filename.endswith('.kotlin_module'):
                continue
            out = os.path.join(classes, e.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = jar.read(e)
            with open(out, 'wb') as dst:
                dst.write(jetify(data) if renames and e.filename.endswith('.class') else data)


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
                unzip_jar(z, n, a == 'arouter-api')
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        # the support library 28 res (arouter-api) only repeats androidx's under other formats: classes only
        out = os.path.join(res_root, f'{g}_{a}')
        if g != 'com.android.support' and any(n.startswith('res/') and not n.endswith('/') for n in names):
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    p = os.path.join(out, n[4:])
                    os.makedirs(os.path.dirname(p), exist_ok=True)
                    with open(p, 'wb') as f:
                        f.write(z.read(n))
            res_dirs.append(out)
        if 'R.txt' in names and z.read('R.txt').strip():
            with open(os.path.join(symbols, pkg + '.txt'), 'ab') as f:
                f.write(z.read('R.txt').strip() + b'\n')
            if pkg not in packages:
                packages.append(pkg)


FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'  # API 29


def prepare_res(dirs):
    """aapt 1 reads API 29 resources only: qualifier folders above v29 are dropped, android: attributes the
    framework does not make public are dropped (and the formats given to the others in a declare-styleable),
    <macro>s are expanded, <id> becomes <item type="id">, a percent <dimen> a fraction-format item, an attr
    listed twice in one declare-styleable is listed once, @id/x in xml files becomes @+id/x (library layouts
    name ids before defining them), and <aapt:attr> inline resources become files of their own."""
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    android_attrs = {m.group(1) for m in re.finditer(r'spec resource 0x\w+ android:attr/(\w+): flags=(0x\w+)', dump)
                     if int(m.group(2), 16) & 0x40000000}
    for d in dirs:
        for sub in os.listdir(d):
            m = re.search(r'-v(\d+)(-|$)', sub)
            if m and int(m.group(1)) > 29:
                shutil.rmtree(os.path.join(d, sub))
    files = [os.path.join(r, n) for d in dirs for r, _, ns in os.walk(d) for n in ns if n.endswith('.xml')]
    macros = {}
    for p in files:
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
                macros[m.group(1)] = m.group(2).strip()

    def macro(m):
        return re.sub(r'@macro/(\w+)', macro, macros[m.group(1)])

    def unknown(name):
        return name.startswith('android:') and name[8:] not in android_attrs

    def styleable(m):
        seen = set()

        def once(a):
            if a.group(1) in seen or unknown(a.group(1)):
                return ''
            seen.add(a.group(1))
            return re.sub(r' format="[^"]*"', '', a.group(0)) if a.group(1).startswith('android:') else a.group(0)
        return re.sub(r'\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', once, m.group(0), flags=re.S)

    for p in files:
        text = old = open(p, encoding='utf-8').read()
        text = re.sub(r'@macro/(\w+)', macro, text)
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            text = re.sub(r'\s*<macro name=.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'<id( name="[^"]+")\s*/>', r'<item type="id"\1/>', text)
            text = re.sub(r'<id( name="[^"]+")\s*>(.*?)</id>', r'<item type="id"\1>\2</item>', text)
            text = re.sub(r'<declare-styleable .*?</declare-styleable>', styleable, text, flags=re.S)
            text = re.sub(r'<dimen( name="[^"]+")>([\d.]+%)</dimen>', r'<item type="dimen"\1 format="fraction">\2</item>', text)
            text = re.sub(r'\s*<(attr|item)\b[^>]*?\bname="(android:\w+)"[^>]*?(?:/>|>.*?</\1>)',
                          lambda m: '' if unknown(m.group(2)) else m.group(0), text, flags=re.S)
        else:
            text = re.sub(r'\s(android:\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
            text = re.sub(r'"@id/', '"@+id/', text)
            if 'aapt:attr' in text:
                text = inline_files(p, text)
        if text != old:
            with open(p, 'w', encoding='utf-8') as f:
                f.write(text)


def inline_files(path, text):
    """Moves each <aapt:attr name="a"><x .../></aapt:attr> to a file <name>__<n>.xml beside the file and sets
    a="@<folder type>/<name>__<n>" on its parent, innermost first (as the Android Gradle plugin does)."""
    doc = xml.dom.minidom.parseString(text.encode('utf-8'))
    root = doc.documentElement
    folder, name = os.path.split(path)
    kind = os.path.basename(folder).split('-')[0]
    for n, attr in enumerate(reversed(doc.getElementsByTagName('aapt:attr'))):
        child = next(c for c in attr.childNodes if c.nodeType == c.ELEMENT_NODE)
        for k, v in root.attributes.items():
            if k.startswith('xmlns:') and not child.hasAttribute(k):
                child.setAttribute(k, v)
        res = f'{name[:-4]}__{n}'
        with open(os.path.join(folder, res + '.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + child.toxml())
        attr.parentNode.setAttribute(attr.getAttribute('name'), f'@{kind}/{res}')
        attr.parentNode.removeChild(attr)
    return doc.toxml()


prepare_res(res_dirs)
with open(os.path.join(target, 'aar-packages.txt'), 'w') as f:
    f.write('\n'.join(packages) + '\n')
with open(os.path.join(target, 'aar-res-dirs.txt'), 'w') as f:
    f.write('\n'.join(res_dirs) + '\n')
print(f'prepare-aars: {len(res_dirs)} res folders, {len(packages)} packages')
