package com.baidu.tts;

/**
 * Integer codes, presumably message types for a handler. Keep each value unique.
 */
public interface MainHandlerConstant {
    int INIT_SUCCESS = 1;
    int INIT_FAILED = 2;
    int PRINT = 0;
}
