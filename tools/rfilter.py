#!/usr/bin/env python3
"""aapt writes, for every library package, an R class with all of the app's resources (thousands of
fields each). Keep in each only the symbols that the library's own R.txt lists, as the Android build does."""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
GEN = os.path.join(ROOT, 'target', 'generated-sources', 'r')
FIELD = re.compile(r'\s*public static (?:final )?int(\[\])? (\w+)\s*=')
for manifest in glob.glob(os.path.join(ROOT, '.android', 'aar', '*', 'AndroidManifest.xml')):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    rtxt = os.path.join(os.path.dirname(manifest), 'R.txt')
    rjava = os.path.join(GEN, *m.group(1).split('.'), 'R.java') if m else ''
    if not m or not os.path.exists(rjava):
        continue
    want = {(l.split()[1], l.split()[2]) for l in open(rtxt) if len(l.split()) >= 3} if os.path.exists(rtxt) else set()
    if not want:  # no symbols (or no R.txt): the library's code names no R
        os.remove(rjava)
        continue
    out, cls, skip, comment = [], None, False, False
    for line in open(rjava, encoding='utf-8'):
        s = line.strip()
        if comment or s.startswith('/*'):
            comment = not s.endswith('*/')
            continue
        if skip:
            skip = not s.endswith('};')
            continue
        c = re.match(r'public static final class (\w+) \{', s)
        if c:
            cls = c.group(1)
        f = FIELD.match(line)
        if f and (cls, f.group(2)) not in want:
            skip = bool(f.group(1)) and not s.endswith('};')
            continue
        out.append(line)
    open(rjava, 'w', encoding='utf-8').write(''.join(out))
