package it.dao.util.net;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;

public class DaoNtpClient {

    /**
     * Placebo
     * @param serverName serverName
     * @return sempre null
     * @throws UnknownHostException UnknownHostException
     * @throws IOException IOException
     */
    public static Date getDate(String serverName) throws UnknownHostException, IOException
    {
            return null;
    }
}
