#!/usr/bin/env python3
"""Placeholder: the resource pipeline (public.xml from the R.java files, aapt packaging, library R classes,
Robolectric's test_config.properties) is written in its own change."""
import os, sys
os.makedirs(os.path.join(sys.argv[3], 'generated-sources', 'r'), exist_ok=True)
