#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that res/ defines and the given R.java names
to the id R.java gives it, and declares each id that a layout or menu adds, so aapt's table matches R.java."""
import os, re, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/synetec/hfcb/R.java'), encoding='utf-8').read()
ids, cls = {}, None
for line in rjava.splitlines():
    m = re.search(r'static final class (\w+)', line)
    if m: cls = m.group(1); continue
    m = re.search(r'static final int (\w+) = (\d+);', line)
    if m: ids[(cls, m.group(1))] = int(m.group(2))
have, declared_ids, used_ids = set(), set(), set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        if f == 'public.xml': continue
        text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        used_ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            have.add((kind, f.split('.')[0])); continue
        for tag, attrs in re.findall(r'<(string|color|dimen|style|item|attr|string-array|integer-array|array|bool|integer)\b([^>]*)>', text):
            n = re.search(r'name="([^"]+)"', attrs)
            if not n: continue
            t = re.search(r'type="([^"]+)"', attrs)
            if tag == 'item':
                if not t: continue
                tag = t.group(1)
            if tag.endswith('array'): tag = 'array'
            name = n.group(1)
            if tag == 'id': declared_ids.add(name)
            have.add((tag, name))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by .ci/pin-resources.py from R.java and res/: do not edit by hand -->', '<resources>']
for name in sorted(used_ids - declared_ids):
    if ('id', name) in ids: out.append('    <item type="id" name="%s"/>' % name); have.add(('id', name))
names = {}
for (kind, name) in have: names[(kind, name.replace('.', '_'))] = name
for key in sorted(k for k in ids if k in names):
    kind, name = key
    out.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, names.get(key, name), ids[key]))
out.append('</resources>')
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
text = '\n'.join(out) + '\n'
target = os.path.join(res, 'values', 'public.xml')
if not os.path.exists(target) or open(target, encoding='utf-8').read() != text:
    open(target, 'w', encoding='utf-8').write(text)
