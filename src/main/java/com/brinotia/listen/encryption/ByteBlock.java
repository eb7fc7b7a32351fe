/*
 * Abstract holder pairing a byte array with an int length, with no methods of its own.
 */
package com.brinotia.listen.encryption;

abstract class ByteBlock {
    public byte[] data;
    public int    length;
}
