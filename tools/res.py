#!/usr/bin/env python3
"""Copy the AARs' res/ folders to .android/res-fixed/ so that Debian's aapt (v1) links them against
its framework-res.apk (API 29): <macro> inlined and dropped; <id name=x/> -> <item type="id" name=x/>;
a repeated <attr> inside one <declare-styleable> dropped, one newer than API 29 made local (android_X); "@id/ -> "@+id/ outside values; a percent
<dimen> -> fraction item; framework attributes and resources that framework-res.apk lacks dropped,
and folders for API levels above 29. Prints the folders in order, one a line."""
import os, re, shutil, subprocess

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, '.android', 'aar')
DST = os.path.join(ROOT, '.android', 'res-fixed')
FW = '/usr/share/android-framework-res/framework-res.apk'
shutil.rmtree(DST, ignore_errors=True)

dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
FWRES = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+)', dump))

MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)\s*', re.S)
ITEM = re.compile(r'<item\s+name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)\s*', re.S)
XMLATTR = re.compile(r'\s+android:(\w+)="[^"]*"')
FWREF = re.compile(r'@\*?android:(\w+)/([\w.]+)')

ANYFORMAT = 'reference|string|color|dimension|boolean|integer|float|fraction'


def level(d):
    m = re.search(r'-v(\d+)(?:-|$)', d)
    return int(m.group(1)) if m else 0

def dedupe(m):
    seen = set()
    def one(a):
        n = a.group(1)
        if n in seen:
            return ''
        seen.add(n)
        if n.startswith('android:') and 'attr/' + n[8:] not in FWRES:
            # an attribute newer than API 29: a local one under the field name that the library's R expects
            return f'<attr name="android_{n[8:]}" format="{ANYFORMAT}" />\n'
        if n.startswith('android:'):
            return re.sub(r'\s+format="[^"]*"', '', a.group(0))
        return a.group(0)
    return m.group(1) + ATTR.sub(one, m.group(2)) + m.group(3)

def known_refs(t):
    return all(f'{k}/{n}' in FWRES for k, n in FWREF.findall(t))

for lib in sorted(os.listdir(SRC)):
    res = os.path.join(SRC, lib, 'res')
    if not os.path.isdir(res):
        continue
    out = os.path.join(DST, lib, 'res')
    shutil.copytree(res, out)
    for d in os.listdir(out):
        if level(d) > 29 or d.startswith('navigation'):
            shutil.rmtree(os.path.join(out, d))
    files = [os.path.join(d, f) for d, _, fs in os.walk(out) for f in fs if f.endswith('.xml')]
    macros = {}
    for f in files:
        for n, v in MACRO.findall(open(f, encoding='utf-8').read()):
            macros[n] = v.strip()
    for f in files:
        t = open(f, encoding='utf-8').read()
        o = t
        for _ in range(5):
            t2 = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            if t2 == t:
                break
            t = t2
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            t = MACRO.sub('', t)
            t = re.sub(r'<id(\s+name=)', r'<item type="id"\1', t)
            t = t.replace('</id>', '</item>')
            t = re.sub(r'<font(\s+name="[^"]+")>(.*?)</font>', r'<item type="font"\1>\2</item>', t)
            t = STYLEABLE.sub(dedupe, t)
            t = re.sub(r'<dimen name="([^"]+)">([0-9.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', t)
            t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            t = ITEM.sub(lambda m: m.group(0) if 'attr/' + m.group(1) in FWRES and known_refs(m.group(0)) else '', t)
        else:
            t = t.replace('"@id/', '"@+id/')
            t = re.sub(r'\s+[\w:]+="@navigation/[^"]*"', '', t)
            t = XMLATTR.sub(lambda m: m.group(0) if 'attr/' + m.group(1) in FWRES and known_refs(m.group(0)) else '', t)
        if t != o:
            open(f, 'w', encoding='utf-8').write(t)
    print(out)
