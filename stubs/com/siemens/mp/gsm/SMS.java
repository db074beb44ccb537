package com.siemens.mp.gsm;

import java.io.IOException;

/**
 * Stand-in for the phone's SMS, a device that this project cannot have: send prints the number
 * and the text on standard output instead of sending them.
 */
public class SMS
{
    /**
     * Returns the number of messages handed on, always one here.
     */
    public static int send(String number, String data) throws IOException
    {
        System.out.println("SMS to " + number + ":\n" + data);
        return 1;
    }
}
