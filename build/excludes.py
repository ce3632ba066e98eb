"""Finds the first commit's files that do not compile yet and writes them into pom.xml's compiler
excludes (between <excludes> and </excludes>). Run after `bash build/prepare.sh` (it needs
target/generated-sources/r and target/cp.txt: `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`).
Compiles src/main/java with stubs/ and R, drops each file javac reports an error in, and repeats
until the rest compiles; an error in stubs/ or R stops it."""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = ['target/classes'] + [p for p in open('target/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
main = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
fixed = sorted(glob.glob('stubs/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True))
out = tempfile.mkdtemp()
left = set(main)
while True:
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(sorted(left) + fixed))
    run = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-XDshould-stop.ifError=FLOW',
                          '-Xmaxerrs', '1000000', '-d', os.path.join(out, 'classes'), '-cp', ':'.join(cp),
                          '@' + os.path.join(out, 'files')], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error:', run.stderr, re.M))
    if not bad:
        break
    if bad - left:
        sys.exit('errors outside the first commit\'s files:\n' + '\n'.join(
            l for l in run.stderr.splitlines() if l.split(':')[0] in bad - left))
    left -= bad
    print(len(left), 'of', len(main), 'compile so far', file=sys.stderr)

kt = sorted(glob.glob('src/main/java/**/*.kt', recursive=True))
excluded = sorted(os.path.relpath(p, 'src/main/java') for p in set(main) - left)
pom = open('pom.xml').read()
body = ''.join('\n                        <exclude>%s</exclude>' % p for p in excluded)
pom = re.sub(r'(<excludes>).*?(\n\s*</excludes>)', lambda m: m.group(1) + '\n                        <!-- first-commit files that do not compile yet (README, "Out of the build") -->' + body + m.group(2), pom, count=1, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d excluded' % (len(left), len(main), len(excluded)))
