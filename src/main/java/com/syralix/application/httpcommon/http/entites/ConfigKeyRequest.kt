package com.syralix.application.httpcommon.http.entites
