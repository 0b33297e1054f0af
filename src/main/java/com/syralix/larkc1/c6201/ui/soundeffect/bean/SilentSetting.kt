package com.syralix.larkc1.c6201.ui.soundeffect.bean
