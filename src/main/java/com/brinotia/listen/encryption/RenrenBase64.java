/*
 * Converts between bytes and standard Base64 text ('A'-'Z', 'a'-'z', '0'-'9', '+', '/', '='
 * padding) with hand-written bit packing. Decoding works in place on the caller's byte array.
 * Encoding zero-pads a copy of the input so that it can always read three bytes per group.
 */
package com.brinotia.listen.encryption;

public class RenrenBase64 {

    public final static byte[] decode(String s) {
        // A null string gives null, and the bytes come from the platform default charset.
        return s == null ? null : decode(s.getBytes());
    }

    public final static byte[] decode(byte[] input) {
        int i;
        // Steps back over trailing '=' (ASCII 61) so that i counts the characters before the
        // padding.
        for (i = input.length; input[i - 1] == 61; i--)
            ;

        // Output size is the unpadded length minus one per 4-character group: "TWE=" has i=3 and
        // length 4, so 3-1 = 2 bytes.
        byte output[] = new byte[i - input.length / 4];
        // Overwrites the caller's array with 6-bit values, so the input is no longer text after
        // this call. '=' becomes 0, '0'(48)+4 = 52 and 'a'(97)-71 = 26.
        for (int j = 0; j < input.length; j++) {
            if (input[j] == 61)
                input[j] = 0;
            else
                if (input[j] == 47)
                    input[j] = 63;
                else
                    if (input[j] == 43)
                        input[j] = 62;
                    else
                        if (input[j] >= 48 && input[j] <= 57)
                            input[j] += 4;
                        else
                            if (input[j] >= 97 && input[j] <= 122)
                                input[j] -= 71;
                            else
                                if (input[j] >= 65 && input[j] <= 90)
                                    input[j] -= 65;
        }

        int k = 0;
        int l = 0;
        // Each full group of four sextets packs into three bytes, for as long as at least three
        // output slots remain.
        for (; k < output.length - 2; k += 3) {
            output[k] = (byte) ((input[l] << 2 & 255) | (input[l + 1] >>> 4 & 3));
            output[k + 1] = (byte) ((input[l + 1] << 4 & 255) | (input[l + 2] >>> 2 & 15));
            output[k + 2] = (byte) ((input[l + 2] << 6 & 255) | (input[l + 3] & 63));
            l += 4;
        }

        // Writes the one or two bytes of a padded last group: for "TWE=" the loop never runs, so
        // output[0] and output[1] are set here.
        if (k < output.length)
            output[k] = (byte) ((input[l] << 2 & 255) | (input[l + 1] >>> 4 & 3));
        k++;
        if (k < output.length)
            output[k] = (byte) ((input[l + 1] << 4 & 255) | (input[l + 2] >>> 2 & 15));
        return output;
    }

    public final static String encode(String s) {
        // Uses the platform default charset, and a null string is not guarded here.
        return encode(s.getBytes());
    }

    public final static String encode(byte[] input) {
        if (input == null)
            return null;
        // Two extra zero bytes let the last group read old[i+1] and old[i+2] past the real data.
        byte old[] = new byte[input.length + 2];
        System.arraycopy(input, 0, old, 0, input.length);
        // Rounds up to whole 4-character groups: 2 input bytes give (4/3)<<2 = 4 characters.
        byte output[] = new byte[old.length / 3 << 2];
        int i = 0;
        for (int k = 0; i < input.length; k += 4) {
            output[k] = (byte) (old[i] >>> 2 & 63);
            output[k + 1] = (byte) (old[i + 1] >>> 4 & 15 | old[i] << 4 & 63);
            output[k + 2] = (byte) (old[i + 2] >>> 6 & 3 | old[i + 1] << 2 & 63);
            output[k + 3] = (byte) (old[i + 2] & 63);
            i += 3;
        }

        // Maps each sextet to its alphabet character: 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to
        // digits, 62 to '+' and 63 to '/'.
        for (int j = 0; j < output.length; j++)
            if (output[j] < 26)
                output[j] += 65;
            else if (output[j] < 52)
                output[j] = (byte) (((output[j] + 97) - 26));
            else if (output[j] < 62)
                output[j] = (byte) (((output[j] + 48) - 52));
            else if (output[j] < 63)
                output[j] = 43;
            else
                output[j] = 47;

        // Positions beyond (len*4)/3 become '=': len 2 gives 8/3 = 2, so index 3 is padded; len 1
        // pads indices 2 and 3; len 3 pads nothing.
        for (int i1 = output.length - 1; i1 > (input.length << 2) / 3; i1--)
            output[i1] = 61;

        return new String(output);
    }
    
}
