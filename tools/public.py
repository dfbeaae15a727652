#!/usr/bin/env python3
"""Write src/main/res/values/public.xml (and ids.xml) from the app's R.java, so that aapt gives every
resource the id that R.java holds; the attributes of R.styleable get the ids of its arrays.
aapt (v1) wants attr as the first type: R's attributes are 0x7f04...., so every other type that the
linked folders hold gets a fixed type id above 4 (one public entry each) and types 1 to 3 stay empty."""
import os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R = open(os.path.join(ROOT, 'src/main/java/app/cyvovel/android/R.java')).read()
VALUES = os.path.join(ROOT, 'src/main/res/values')
pub, ids = [], []
for t, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    if t == 'styleable':
        attrs = {}
        for name, arr in re.findall(r'int\[\] (\w+) = \{(.*?)\};', body, re.S):
            vals = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', arr)]
            for a, i in re.findall(r'int %s_(\w+) = (\d+);' % name, body):
                if not a.startswith('android_'):
                    attrs[a] = vals[int(i)]
        pub += [('attr', a, v) for a, v in sorted(attrs.items())]
        continue
    for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', body):
        pub.append((t, n.replace('_', '.') if t == 'style' else n, int(v, 0)))
        if t == 'id':
            ids.append(n)
FIXED = {'anim': 0x05, 'animator': 0x06, 'color': 0x07, 'drawable': 0x08, 'dimen': 0x0c, 'array': 0x0e,
         'bool': 0x12, 'interpolator': 0x16, 'plurals': 0x18, 'transition': 0x19, 'fraction': 0x1a}
have = {t for t, n, v in pub}
used = {v >> 16 & 0xff for t, n, v in pub}
dirs = [os.path.join(ROOT, 'src/main/res')] + [l.strip() for l in open(os.path.join(ROOT, '.android/res-fixed-dirs.txt')) if l.strip()]
one = {}
VALUE = re.compile(r'<(string|color|dimen|bool|integer|array|string-array|integer-array|plurals|style|fraction|drawable)\s+name="([^"]+)"'
                   r'|<item\s+(?:name="([^"]+)"\s+type="(\w+)"|type="(\w+)"\s+name="([^"]+)")')
for d in dirs:
    for sub in sorted(os.listdir(d)):
        t = sub.split('-')[0]
        for f in sorted(os.listdir(os.path.join(d, sub))):
            if t != 'values':
                one.setdefault(t, f.split('.')[0])
                continue
            for m in VALUE.finditer(open(os.path.join(d, sub, f), encoding='utf-8').read()):
                if m.group(1):
                    k = {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
                    one.setdefault(k, m.group(2))
                else:
                    one.setdefault(m.group(4) or m.group(5), m.group(3) or m.group(6))
free = iter(x for x in range(0x1b, 0x7f) if x not in used)
for t in sorted(one):
    if t not in have and t != 'attr':
        tid = FIXED[t] if t in FIXED else next(free)
        pub.append((t, one[t] if t == 'style' else one[t].replace('.', '_'), (0x7f00 | tid) << 16))
# Resources named with dots (as libraries look them up) stand in R.java with underscores.
dotted = {n.replace('.', '_'): n for n in re.findall(r'<string name="([\w.]+\.[\w.]+)"',
          open(os.path.join(VALUES, 'strings.xml'), encoding='utf-8').read())}
pub = [(t, dotted.get(n, n) if t == 'string' else n, v) for t, n, v in pub]
head = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/public.py from R.java -->\n<resources>\n'
open(os.path.join(VALUES, 'public.xml'), 'w').write(
    head + ''.join(f'    <public type="{t}" name="{n}" id="0x{v:08x}" />\n' for t, n, v in pub) + '</resources>\n')
open(os.path.join(VALUES, 'ids.xml'), 'w').write(
    head + ''.join(f'    <item type="id" name="{n}" />\n' for n in ids) + '</resources>\n')

if len(os.sys.argv) > 1:  # --check R-linked.java: the linked table must give R.java's ids
    linked = open(os.sys.argv[1]).read()
    got = {(t, n): int(v, 0) for t, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', linked, re.S)
           for n, v in re.findall(r'int (\w+)=(0x[0-9a-fA-F]+);', body)}
    bad = [f'{t}/{n}' for t, n, v in pub if t != 'attr' and got.get((t, n.replace('.', '_')), v) != v]
    if bad:
        raise SystemExit('linked ids differ from R.java: ' + ' '.join(bad[:20]))
