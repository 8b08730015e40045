#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml from R.java and res/, so that aapt gives the
resources exactly the ids the hand-written R.java holds. Run it after every change to res/.
Prints the R.java entries that res/ does not define (they are left out)."""
import os
import re
import sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/cysania/cola/R.java')
RES = os.path.join(ROOT, 'src/main/res')
OUT = os.path.join(RES, 'values', 'public.xml')

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
              'integer': 'integer', 'style': 'style', 'plurals': 'plurals', 'attr': 'attr',
              'fraction': 'fraction', 'drawable': 'drawable', 'string-array': 'array',
              'integer-array': 'array', 'array': 'array'}


def read_r():
    entries, kind = [], None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            entries.append((kind, m.group(1), int(m.group(2), 0)))
    return entries


dotted = {}


def scan_res():
    defined, item_ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        path = os.path.join(RES, folder)
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(path)):
            if kind != 'values':
                defined.add((kind, name.split('.')[0]))
                continue
            if name == 'public.xml':
                continue
            text = open(os.path.join(path, name), encoding='utf-8').read()
            for tag, value_kind in VALUE_TAGS.items():
                for n in re.findall(r'<%s\s[^>]*?name="([^"]+)"' % re.escape(tag), text):
                    if not n.startswith('android:'):
                        defined.add((value_kind, n))
                        if '.' in n:
                            # R.java names "Theme.Dialog.NoTitle" Theme_Dialog_NoTitle
                            dotted[(value_kind, n.replace('.', '_'))] = n
            for t, n in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', text) + \
                    [(b, a) for a, b in re.findall(r'<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', text)]:
                defined.add((t, n))
                if t == 'id':
                    item_ids.add(n)
            for n in re.findall(r'<(?:enum|flag)\s[^>]*?name="([^"]+)"', text):
                defined.add(('id', n))
    for key in dotted:
        defined.add(key)
    return defined, item_ids


def main():
    entries = read_r()
    defined, item_ids = scan_res()
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by tools/public_xml.py from R.java: do not edit. -->', '<resources>']
    for kind, name, _ in entries:
        if kind == 'id' and name not in item_ids and ('id', name) not in defined:
            lines.append('    <item type="id" name="%s"/>' % name)
    left_out = []
    for kind, name, rid in entries:
        if kind == 'id' or (kind, name) in defined:
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, dotted.get((kind, name), name), rid))
        else:
            left_out.append('%s/%s' % (kind, name))
    lines.append('</resources>')
    with open(OUT, 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')
    print('public.xml: %d entries, %d R.java entries not defined in res/'
          % (len(entries) - len(left_out), len(left_out)))
    if '-v' in sys.argv:
        print('\n'.join(left_out))


if __name__ == '__main__':
    main()
