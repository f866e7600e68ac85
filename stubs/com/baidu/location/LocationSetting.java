/*
 * Part of the stand-in for the Baidu location SDK (not a class of that SDK), written for the app's
 * calls; the SDK is not served by any registry here and needs a device. It reads the place that the
 * stand-in LocationClient and GeoCoder report: a properties file (UTF-8) with the keys latitude,
 * longitude, address, locationDescribe, province, city, district and locType. The file is the one
 * named by the system property "baidu.location.file" if that is set, else
 * stubs/baidu-location.properties under the working directory. Without a readable file there is no
 * setting (read() returns null).
 */
package com.baidu.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public final class LocationSetting {

    public static final String FILE_PROPERTY = "baidu.location.file";
    public static final String DEFAULT_FILE = "stubs/baidu-location.properties";

    private LocationSetting() {
    }

    /** The settings read now from the file, or null if there is no readable file. */
    public static Properties read() {
        String name = System.getProperty(FILE_PROPERTY);
        File file = new File(name != null ? name : DEFAULT_FILE);
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            properties.load(reader);
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
