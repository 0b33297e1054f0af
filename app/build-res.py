#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt 1 for the build and for Robolectric.
- The first-commit R.java files (src/main/java/**/R.java) stay the R classes of their packages; their ids are
  slices of one table. aapt keeps them through <target>/res-pinned/values/public.xml, which gives every
  resource of the merged res (src/main/res, then the libraries' res) its id: its R.java id, else one past the
  highest R.java entry of its type (so no R.java id names another resource), or in a free type byte.
  ids.xml there declares the R.java ids and all others (aapt 1 takes a public id only from a values file).
- aapt 1 insists that attr is type 0x01, where the R.java files have anim (attr is 0x04): aapt is given the two
  type bytes swapped, and swap_types swaps them back in the packaged table and compiled xml files.
- The library R classes (one per aar package) hold the names of the aar's R.txt with the ids of this table.
- aapt 1 has no navigation type: res-main mirrors src/main/res with the graphs in a scratch type of a name as
  long (transition, which no res uses) and `@navigation/` references pointed at it; rename_scratch gives the
  packaged table and files the navigation name back (its type byte and entry ids are pinned like the others).
- Robolectric reads the packaged table from generated-test-resources/com/android/tools/test_config.properties.
Usage: build-res.py <root> <android-deps target> <app target>"""
import os, re, shutil, struct, subprocess, sys, time, zipfile

root, deps, target = (os.path.abspath(a) for a in sys.argv[1:4])
start = time.time()
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.syralix.larkc1'
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
assets = os.path.join(root, 'src/main/assets')
pinned_res = os.path.join(target, 'res-pinned')
main_res = os.path.join(target, 'res-main')
SCRATCH = 'transition'
r_src = os.path.join(target, 'generated-sources', 'r')
work = os.path.join(target, 'aapt')
apk = os.path.join(target, 'resources.ap_')
for d in pinned_res, main_res, r_src, work:
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(os.path.join(pinned_res, 'values'))
# res-main: src/main/res as aapt 1 takes it (folders linked, files that name the navigation type rewritten)
res = os.path.join(root, 'src/main/res')
for d in sorted(os.listdir(res)):
    files = sorted(os.listdir(os.path.join(res, d)))
    texts = {f: open(os.path.join(res, d, f), 'rb').read() for f in files if f.endswith('.xml')}
    if d != 'navigation' and not any(b'@navigation/' in t for t in texts.values()):
        os.symlink(os.path.join(res, d), os.path.join(main_res, d))
        continue
    out = os.path.join(main_res, SCRATCH if d == 'navigation' else d)
    os.makedirs(out)
    for f in files:
        if f in texts:
            open(os.path.join(out, f), 'wb').write(texts[f].replace(b'@navigation/', f'@{SCRATCH}/'.encode()))
        else:
            os.symlink(os.path.join(res, d, f), os.path.join(out, f))
lib_res = open(os.path.join(deps, 'aar-res-dirs.txt')).read().split()
lib_packages = open(os.path.join(deps, 'aar-packages.txt')).read().split()

# ids of the first-commit R.java files: (type, field) -> id
pins, own = {}, set()
for d, _, names in os.walk(os.path.join(root, 'src/main/java')):
    if 'R.java' in names:
        own.add(os.path.relpath(d, os.path.join(root, 'src/main/java')).replace(os.sep, '.'))
        kind = None
        for line in open(os.path.join(d, 'R.java'), encoding='utf-8'):
            m = re.search(r'class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and kind not in ('R', 'styleable'):
                pins[kind, m.group(1)] = int(m.group(2), 0)


def aapt(out, *extra):
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK, '-F', out, *extra,
           '-S', main_res, '-S', pinned_res]
    for d in lib_res:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in run.stderr.splitlines() if l.strip() and not l.startswith('nothing matches overlay')]
    if run.returncode:
        sys.exit('build-res: aapt failed\n' + '\n'.join(errors))
    return errors


def table(ap):
    """(type, R field name) -> (resource name, id) of the app package in a packaged table"""
    dump = subprocess.run(['aapt', 'dump', 'resources', ap], capture_output=True, text=True, check=True).stdout
    return {('navigation' if t == SCRATCH else t, n.replace('.', '_')): (n, int(i, 16)) for i, t, n in
            re.findall(r'^\s*spec resource 0x(7f\w+) [\w.]+:(\w+)/([\w.]+):', dump, re.M)}


# aapt 1 numbers attr 0x01: the type pinned there and attr trade type bytes while aapt runs
attr_type = next((v >> 16 & 0xff for (t, _), v in pins.items() if t == 'attr'), 1)
swap = {1: attr_type, attr_type: 1}


def swapped(v):
    return v & 0xff00ffff | swap.get(v >> 16 & 0xff, v >> 16 & 0xff) << 16 if v >> 24 == 0x7f else v


def swap_types(ap):
    """Swaps the type bytes of `swap` in a packaged table: the type chunks, the type names and every reference
    (values, bag keys and parents, compiled xml attribute names and values)."""
    def value(b, at):  # Res_value: size, res0, dataType, data
        if b[at + 3] in (1, 2, 7, 8):
            struct.pack_into('<I', b, at + 4, swapped(struct.unpack_from('<I', b, at + 4)[0]))

    def arsc(b):
        pkg = 12 + struct.unpack_from('<I', b, 16)[0]  # after the table header and its value string pool
        types = pkg + struct.unpack_from('<I', b, pkg + 268)[0]
        offsets = types + struct.unpack_from('<H', b, types + 2)[0]
        i, j = (offsets + 4 * (t - 1) for t in swap)
        b[i:i + 4], b[j:j + 4] = b[j:j + 4], b[i:i + 4]
        at = pkg + struct.unpack_from('<H', b, pkg + 2)[0]
        while at < len(b):
            kind, head, size = struct.unpack_from('<HHI', b, at)
            if kind in (0x201, 0x202):
                b[at + 8] = swap.get(b[at + 8], b[at + 8])
            if kind == 0x201:
                count, start = struct.unpack_from('<II', b, at + 12)
                for k in range(count):
                    off = struct.unpack_from('<I', b, at + head + 4 * k)[0]
                    if off == 0xffffffff:
                        continue
                    e = at + start + off
                    esize, flags = struct.unpack_from('<HH', b, e)
                    if flags & 1:
                        struct.pack_into('<I', b, e + 8, swapped(struct.unpack_from('<I', b, e + 8)[0]))
                        for m in range(struct.unpack_from('<I', b, e + 12)[0]):
                            struct.pack_into('<I', b, e + esize + 12 * m,
                                             swapped(struct.unpack_from('<I', b, e + esize + 12 * m)[0]))
                            value(b, e + esize + 12 * m + 4)
                    else:
                        value(b, e + esize)
            at += size

    def xml(b):
        at = struct.unpack_from('<H', b, 2)[0]
        while at < len(b):
            kind, head, size = struct.unpack_from('<HHI', b, at)
            if kind == 0x180:
                for k in range(at + 8, at + size, 4):
                    struct.pack_into('<I', b, k, swapped(struct.unpack_from('<I', b, k)[0]))
            elif kind == 0x102:
                start, asize, count = struct.unpack_from('<HHH', b, at + head + 8)
                for k in range(count):
                    value(b, at + head + start + k * asize + 12)
            elif kind == 0x104:
                value(b, at + head + 4)
            at += size

    def rename_scratch(b):  # the scratch type's name and folder (in the file paths) become navigation's
        pkg = 12 + struct.unpack_from('<I', b, 16)[0]
        types = pkg + struct.unpack_from('<I', b, pkg + 268)[0]
        for lo, old, new in (12, f'res/{SCRATCH}/', 'res/navigation/'), (types, SCRATCH, 'navigation'):
            hi = lo + struct.unpack_from('<I', b, lo + 4)[0]
            for enc in 'utf-8', 'utf-16-le':
                b[lo:hi] = b[lo:hi].replace(old.encode(enc), new.encode(enc))

    tmp = ap + '.tmp'
    with zipfile.ZipFile(ap) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for e in zin.infolist():
            b = bytearray(zin.read(e))
            if e.filename == 'resources.arsc':
                arsc(b)
                rename_scratch(b)
            elif e.filename.endswith('.xml') and b[:2] == b'\x03\x00':
                xml(b)
            e.filename = e.filename.replace(f'res/{SCRATCH}/', 'res/navigation/')
            zout.writestr(e, bytes(b))
    os.replace(tmp, ap)




def declare_ids(names):
    """aapt 1 takes a public id only when a values file defines it, not a layout's @+id"""
    with open(os.path.join(pinned_res, 'values', 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines(f'    <item type="id" name="{n}"/>\n' for n in sorted(names))
        f.write('</resources>\n')


declare_ids(n for t, n in pins if t == 'id')
aapt(os.path.join(work, 'unpinned.ap_'))
present = table(os.path.join(work, 'unpinned.ap_'))
# every resource gets its id here: a first-commit one keeps its own, the others of its type follow the type's
# highest first-commit entry (so no R.java id names another resource), types the R.java files lack take free bytes
type_bytes = {t: v >> 16 & 0xff for (t, _), v in pins.items()}
free = (b for b in range(1, 0x100) if b not in type_bytes.values())
ids, after = {}, {}
for (t, n), (_, v) in sorted(present.items(), key=lambda i: i[1][1]):
    if (t, n) in pins:
        ids[t, n] = pins[t, n]
        continue
    if t not in after:
        tb = type_bytes[t] if t in type_bytes else next(free)
        after[t] = max([v & 0xffff for (k, _), v in pins.items() if k == t], default=-1) + 1 | 0x7f000000 | tb << 16
    ids[t, n] = after[t]
    after[t] += 1
kept = [k for k in pins if k in present]
declare_ids(n for t, n in ids if t == 'id')
with open(os.path.join(pinned_res, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines(f'    <public type="{SCRATCH if t == "navigation" else t}" name="{present[t, n][0]}" id="0x{swapped(v):08x}"/>\n' for (t, n), v in ids.items())
    f.write('</resources>\n')
warnings = aapt(apk, '-m', '-J', work, '--output-text-symbols', work)
swap_types(apk)
final = table(apk)
moved = [f'{t}/{n}' for t, n in ids if final[t, n][1] != ids[t, n]]
if moved:
    sys.exit('build-res: aapt did not keep the ids of ' + ', '.join(moved[:20]))

# library R classes: the names of each aar's R.txt, with the values of this table
values, arrays = {}, {}
for line in open(os.path.join(work, 'R.txt')):
    m = re.match(r'int(\[\])? (\w+) (\w+) (.*)', line.strip())
    if m and m.group(1):
        arrays[m.group(3)] = [hex(swapped(int(v, 16))) for v in re.findall(r'0x\w+', m.group(4))]
    elif m:
        values['navigation' if m.group(2) == SCRATCH else m.group(2), m.group(3)] = swapped(int(m.group(4), 0))


def write_r(pkg, kinds, origin):
    out = os.path.join(r_src, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write(f'/* Written by app/build-res.py from {origin}. */\npackage {pkg};\n\n'
                'public final class R {\n')
        for t, fields in sorted(kinds.items()):
            f.write(f'    public static final class {t} {{\n')
            for n, v in fields.items():
                if isinstance(v, list):
                    f.write(f'        public static final int[] {n} = {{ {", ".join(v)} }};\n')
                else:
                    f.write(f'        public static final int {n} = {v if t == "styleable" else hex(v)};\n')
            f.write('    }\n')
        f.write('}\n')


missing = 0
for pkg in (p for p in lib_packages if p not in own):
    kinds, styleables = {}, {}
    for line in open(os.path.join(deps, 'aar-symbols', pkg + '.txt')):
        m = re.match(r'int(\[\])? (\w+) (\w+) ', line)
        if not m:
            continue
        t, n = m.group(2), m.group(3)
        if m.group(1):
            array = styleables.setdefault(n, [])
        elif t == 'styleable':
            array.append(n)
        else:
            kinds.setdefault(t, {})[n] = values.get((t, n), 0)
            missing += (t, n) not in values
    for s, indices in styleables.items():
        # an attribute aapt 1 dropped (API 30+ android: ones) keeps its index, on a 0 entry ahead of the others
        lost = [n for n in dict.fromkeys(indices) if ('styleable', n) not in values]
        fields = kinds.setdefault('styleable', {})
        fields[s] = ['0'] * len(lost) + arrays.get(s, [])
        for n in dict.fromkeys(indices):
            fields[n] = lost.index(n) if n in lost else values['styleable', n] + len(lost)
    write_r(pkg, kinds, f'the R.txt of the {pkg} aar')
# packages of outside code the project's files hold without its aar: the R names those files read
for pkg in 'com.bigkoo.pickerview',:
    kinds = {}
    for d, _, names in os.walk(os.path.join(root, 'src/main/java', *pkg.split('.'))):
        for name in names:
            for t, n in re.findall(r'\bR\.(\w+)\.(\w+)', open(os.path.join(d, name), encoding='utf-8').read()):
                kinds.setdefault(t, {})[n] = values.get((t, n), 0)
                missing += (t, n) not in values
    write_r(pkg, kinds, 'the names its files in src/main/java read')

props = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
            f'android_merged_assets={assets}\nandroid_custom_package={PACKAGE}\n')
for w in warnings:
    print('build-res: aapt:', w)
print(f'build-res: {len(final)} resources, {len(kept)} of {len(pins)} first-commit R ids pinned, '
      f'{len(lib_packages) + 1} library R classes ({missing} names not in the table), {time.time() - start:.1f} s')
