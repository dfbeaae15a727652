#!/usr/bin/env python3
"""Turn the flat Android dependency list (tools/android-deps.tsv) into plain jars that Maven can use.

1. fetch every listed artifact once, as an AAR where the list says aar (one mvn call, no transitive walk)
2. classes.jar (+ libs/*.jar) of each AAR -> .android/repo/<g>/<a>/<v>/<a>-<v>.jar (a file repository);
   res/, AndroidManifest.xml, R.txt and assets/ of each AAR -> .android/aar/<g>__<a>/
3. write the aggregate POMs local.android:android-deps and android-test-deps (the rows marked test), at a
   version made from the list (.mvn/maven.config hands it to the pom as android.deps),
   that list every artifact as a jar with exclusions *, and manage every version, so the app's pom
   imports the first as a BOM and depends on both.
Skips all work when the list has not changed since the last run.
"""
import hashlib, os, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, '.android')
REPO = os.path.join(OUT, 'repo')
LIST = os.path.join(ROOT, 'tools', 'android-deps.tsv')
LOCAL = os.environ.get('M2_LOCAL', os.path.expanduser('~/.m2/repository'))
DEP = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'

stamp = os.path.join(OUT, 'deps.sha1')
digest = hashlib.sha1(open(LIST, 'rb').read() + open(__file__, 'rb').read()).hexdigest()
VERSION = digest[:12]  # the aggregates' version: another list never shares them in the local repository
CONFIG = os.path.join(ROOT, '.mvn', 'maven.config')
if os.path.exists(stamp) and open(stamp).read() == digest and os.path.exists(CONFIG):
    raise SystemExit(0)

nodes = []  # (g, a, v, type)
for line in open(LIST):
    if line.startswith('#') or not line.strip():
        continue
    ga, v, t, *scope = line.rstrip('\n').split('\t')
    g, a = ga.split(':')
    if t == 'pom':
        continue
    nodes.append((g, a, v, 'aar' if t == 'aar' else 'jar', bool(scope and scope[0] == 'test')))

os.makedirs(OUT, exist_ok=True)
fetch = os.path.join(OUT, 'fetch')
os.makedirs(fetch, exist_ok=True)
EXCL = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
               f'<type>{t}</type>{EXCL}</dependency>\n' for g, a, v, t, test in nodes if t == 'aar')
open(os.path.join(fetch, 'pom.xml'), 'w').write(
    '<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>fetch</artifactId>'
    f'<version>1</version><dependencies>\n{deps}</dependencies></project>\n')
files = os.path.join(OUT, 'files')
subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(fetch, 'pom.xml'), DEP + ':copy-dependencies',
                '-Dmdep.useRepositoryLayout=true', '-DoutputDirectory=' + files], check=True, cwd=ROOT)

aardir = os.path.join(OUT, 'aar')
shutil.rmtree(aardir, ignore_errors=True)
extra = []
for g, a, v, t, test in nodes:
    if t != 'aar':
        continue
    src = os.path.join(files, g.replace('.', '/'), a, v, f'{a}-{v}.aar')
    dst = os.path.join(REPO, g.replace('.', '/'), a, v)
    os.makedirs(dst, exist_ok=True)
    res = os.path.join(aardir, f'{g}__{a}')
    with zipfile.ZipFile(src) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            open(os.path.join(dst, f'{a}-{v}.jar'), 'wb').write(z.read('classes.jar'))
        else:
            zipfile.ZipFile(os.path.join(dst, f'{a}-{v}.jar'), 'w').close()
        open(os.path.join(dst, f'{a}-{v}.pom'), 'w').write(
            f'<project><modelVersion>4.0.0</modelVersion><groupId>{g}</groupId><artifactId>{a}</artifactId>'
            f'<version>{v}</version></project>\n')
        for n in names:
            if n.startswith('libs/') and n.endswith('.jar'):
                la = a + '__' + os.path.basename(n)[:-4]
                ld = os.path.join(REPO, 'local/android/libs', la, v)
                os.makedirs(ld, exist_ok=True)
                open(os.path.join(ld, f'{la}-{v}.jar'), 'wb').write(z.read(n))
                open(os.path.join(ld, f'{la}-{v}.pom'), 'w').write(
                    '<project><modelVersion>4.0.0</modelVersion><groupId>local.android.libs</groupId>'
                    f'<artifactId>{la}</artifactId><version>{v}</version></project>\n')
                extra.append(('local.android.libs', la, v, test))
            if (n.startswith('res/') or n.startswith('assets/') or n in ('AndroidManifest.xml', 'R.txt')) and not n.endswith('/'):
                p = os.path.join(res, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                open(p, 'wb').write(z.read(n))

def aggregate(name, want):
    body = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{EXCL}</dependency>\n'
                   for g, a, v, t, test in nodes if test == want)
    body += ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>\n'
                    for g, a, v, test in extra if test == want)
    mgmt = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>\n'
                   for g, a, v, t, test in nodes)
    d = os.path.join(REPO, 'local/android', name, VERSION)
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, f'{name}-{VERSION}.pom'), 'w').write(
        '<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId>'
        f'<artifactId>{name}</artifactId><version>{VERSION}</version><packaging>pom</packaging><dependencyManagement>'
        f'<dependencies>\n{mgmt}</dependencies></dependencyManagement><dependencies>\n{body}</dependencies></project>\n')

for g, a, v, t, test in nodes + [('local.android', n, VERSION, 'pom', 0) for n in ('android-deps', 'android-test-deps')]:
    d = os.path.join(LOCAL, g.replace('.', '/'), a, v)
    for f in os.listdir(d) if os.path.isdir(d) else []:
        if f.endswith('.lastUpdated'):
            os.remove(os.path.join(d, f))
aggregate('android-deps', False)
aggregate('android-test-deps', True)
open(os.path.join(OUT, 'aar-res-dirs.txt'), 'w').write(
    '\n'.join(sorted(os.path.join(aardir, x, 'res') for x in os.listdir(aardir)
                     if os.path.isdir(os.path.join(aardir, x, 'res')))) + '\n')
os.makedirs(os.path.dirname(CONFIG), exist_ok=True)
open(CONFIG, 'w').write(f'-Dandroid.deps={VERSION}\n')
open(stamp, 'w').write(digest)
print('android deps:', len(nodes), 'aars:', sum(1 for n in nodes if n[3] == 'aar'))
