#!/usr/bin/env python3
"""Copies the sources of src/main/java that build-excludes.txt does not list into the compile folder and
prints how many of the first commit's source files are compiled (a renamed one under its first name).
build-excludes.txt: one path a line, relative to src/main/java; a folder ends with '/'; '#' starts a comment.
Usage: select-sources.py <project root> <output folder>"""
import os, shutil, subprocess, sys

root, out = sys.argv[1], sys.argv[2]
src = os.path.join(root, 'src', 'main', 'java')
excludes = []
for line in open(os.path.join(root, 'build-excludes.txt'), encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        excludes.append(line)
folders = tuple(e for e in excludes if e.endswith('/'))
files = {e for e in excludes if not e.endswith('/')}

shutil.rmtree(out, ignore_errors=True)
included = set()
for dirpath, _, names in os.walk(src):
    for name in names:
        if not name.endswith(('.kt', '.java')):
            continue
        rel = os.path.relpath(os.path.join(dirpath, name), src).replace(os.sep, '/')
        if rel in files or rel.startswith(folders):
            continue
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(os.path.join(src, rel), dest)
        included.add(rel)

try:
    first = subprocess.run(['git', '-C', root, 'rev-list', '--max-parents=0', 'HEAD'], check=True,
                           capture_output=True, text=True).stdout.split()[0]
    listed = subprocess.run(['git', '-C', root, 'ls-tree', '-r', '--name-only', first, 'src/main/java'],
                            check=True, capture_output=True, text=True).stdout.split('\n')
    original = {p[len('src/main/java/'):] for p in listed if p.endswith(('.kt', '.java'))}
    # a first-commit file renamed or moved since counts under its first name
    moved = subprocess.run(['git', '-C', root, 'diff', '--name-status', '-M', first, '--', 'src/main/java'],
                           check=True, capture_output=True, text=True).stdout.split('\n')
    for row in moved:
        cols = row.split('\t')
        if cols[0].startswith('R') and cols[2][len('src/main/java/'):] in included:
            included.discard(cols[2][len('src/main/java/'):])
            included.add(cols[1][len('src/main/java/'):])
except (subprocess.CalledProcessError, FileNotFoundError, IndexError):
    original = included
print(f'compiled {len(included & original)} of {len(original)} first-commit source files'
      f' ({len(included - original)} new)')
