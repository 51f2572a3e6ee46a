/*
 * Holds one mutable int, starting at zero, shared by reference.
 */
package emv.terminal;

class Counter {
    int value = 0;
}
