package com;

/**
 * A round over the state that the processor was built on.
 */
interface BlockProcessor {
    void process(byte[] input, byte[] output);
}
