"""Makes the AARs' values readable for aapt 10 (run on the unpacked AARs under the given folder):
<id name="x"/> becomes <item type="id" name="x"/>; an android: attr loses its format; an attr
defined twice (support and androidx both ship many) keeps its first definition, the later ones
become plain references (outside a declare-styleable they go; so does a bare one there); an attr named twice in one declare-styleable is named once."""
import os, re, sys

root = sys.argv[1]
seen, defined = set(), set()
ATTR = re.compile(r'<attr\b([^>/]*)(?:/>|>(.*?)</attr>)', re.S)
NAME = re.compile(r'name="([^"]+)"')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)


def define_once(m, top):
    attrs, body = m.group(1), m.group(2) or ''
    name = NAME.search(attrs).group(1)
    if name.startswith('android:'):
        return re.sub(r'\s*format="[^"]*"', '', m.group(0))
    defines = 'format=' in attrs or '<enum' in body or '<flag' in body
    if top and (name in seen or not defines and name in defined):
        return ''
    if not defines:
        return m.group(0)
    if name in seen:
        return '<attr name="%s"/>' % name
    seen.add(name)
    return m.group(0)


def define_all_once(text):
    out, pos = [], 0
    for m in STYLEABLE.finditer(text):
        out.append(ATTR.sub(lambda a: define_once(a, True), text[pos:m.start()]))
        out.append(ATTR.sub(lambda a: define_once(a, False), m.group(0)))
        pos = m.end()
    out.append(ATTR.sub(lambda a: define_once(a, True), text[pos:]))
    return ''.join(out)


def name_once(m):
    names = set()

    def once(a):
        name = NAME.search(a.group(1)).group(1)
        if name in names:
            return ''
        names.add(name)
        return a.group(0)
    return m.group(1) + ATTR.sub(once, m.group(2)) + m.group(3)


files = []
for name in sorted(os.listdir(root)):
    res = os.path.join(root, name, 'res')
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        if folder.startswith('values'):
            files += [os.path.join(res, folder, f) for f in sorted(os.listdir(os.path.join(res, folder)))]
for path in files:
    for m in ATTR.finditer(open(path, encoding='utf-8').read()):
        if 'format=' in m.group(1) or re.search('<enum|<flag', m.group(2) or ''):
            defined.add(NAME.search(m.group(1)).group(1))
for path in files:
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = STYLEABLE.sub(name_once, define_all_once(new))
    if new != text:
        open(path, "w", encoding='utf-8').write(new)
