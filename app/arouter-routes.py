#!/usr/bin/env python3
"""ARouter's route table: runs arouter-compiler's own processors (javac -proc:only) over the compiled classes that
carry @Route (Kotlin and Java alike, named as classes so javac reads them from the class files), then compiles the
generated ARouter$$Root/Group/Providers sources into the classes folder.
Usage: arouter-routes.py <compiled sources folder> <classes folder> <generated folder> <module name>
                         <classpath> <processor path>"""
import os, re, shutil, subprocess, sys

src, classes, gen, module, classpath, procpath = sys.argv[1:7]
targets = []
for dirpath, _, names in os.walk(src):
    for name in names:
        if not name.endswith(('.kt', '.java')):
            continue
        text = open(os.path.join(dirpath, name), encoding='utf-8').read()
        if 'Route(' not in text:
            continue
        package = re.search(r'^package\s+([\w.]+)', text, re.M).group(1)
        for cls in re.findall(r'@(?:[\w.]+\.)?Route\([^)]*\)\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|open|final|abstract|internal)\s+)*class\s+(\w+)', text):
            targets.append(package + '.' + cls)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
javac = os.path.join(os.environ.get('JAVA_HOME', os.path.dirname(os.path.dirname(shutil.which('javac')))), 'bin', 'javac')
cp = classes + os.pathsep + classpath
subprocess.run([javac, '-proc:only', '-processorpath', procpath,
                '-processor', 'com.alibaba.android.arouter.compiler.processor.RouteProcessor',
                '-AAROUTER_MODULE_NAME=' + module, '-cp', cp, '-s', gen, '-d', gen, '-nowarn'] + sorted(targets), check=True)
generated = [os.path.join(d, n) for d, _, ns in os.walk(gen) for n in ns if n.endswith('.java')]
subprocess.run([javac, '-nowarn', '-cp', cp, '-d', classes] + generated, check=True)
print(f'ARouter routes: {len(targets)} @Route classes, {len(generated)} generated files')
