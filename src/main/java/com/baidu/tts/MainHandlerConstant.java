package com.baidu.tts;

/**
 * Message codes (what) that the synthesizer sends to the handler it is given. Keep each value unique.
 */
public interface MainHandlerConstant {
    int INIT_SUCCESS = 1;
    int INIT_FAILED = 2;
    int PRINT = 0;
}
