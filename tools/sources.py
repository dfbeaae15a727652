#!/usr/bin/env python3
"""Copy src/main/java to target/app-src, less the files that tools/left-out.txt names (a path, or a
folder ending in /, relative to src/main/java; # starts a comment). Only changed files are rewritten."""
import filecmp, os, shutil

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
DST = os.path.join(ROOT, 'target', 'app-src')
out = [l.split('#')[0].strip() for l in open(os.path.join(ROOT, 'tools', 'left-out.txt'))]
out = [l for l in out if l]
files, dirs = set(l for l in out if not l.endswith('/')), tuple(l for l in out if l.endswith('/'))

want = set()
for d, _, fs in os.walk(SRC):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), SRC)
        if rel not in files and not rel.startswith(dirs):
            want.add(rel)
for d, _, fs in os.walk(DST):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), DST)
        if rel not in want:
            os.remove(os.path.join(d, f))
for rel in want:
    s, t = os.path.join(SRC, rel), os.path.join(DST, rel)
    if not os.path.exists(t) or not filecmp.cmp(s, t, shallow=False):
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copy2(s, t)
print('sources in build:', len(want))
