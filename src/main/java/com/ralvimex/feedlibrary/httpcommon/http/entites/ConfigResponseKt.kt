package com.ralvimex.feedlibrary.httpcommon.http.entites
