package com;

/**
 * One step of a bitsliced circuit, run over the state that the step was built on.
 */
interface BitsliceStep {
    void transform(byte[] x, byte[] y);
}
