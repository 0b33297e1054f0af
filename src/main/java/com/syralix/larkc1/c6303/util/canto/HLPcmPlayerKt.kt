package com.syralix.larkc1.c6303.util.canto
