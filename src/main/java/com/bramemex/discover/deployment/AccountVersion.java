/*
 * Holds an immutable four-part version major.minor.patch.build and orders versions. The string
 * factories parse dotted text leniently: any part that is missing or fails to parse is logged at
 * ERROR and left at 0, so bad text never makes creation throw. compareTo walks the parts from most
 * to least significant, and builds of 10000 or more order before smaller builds.
 */
package com.bramemex.discover.deployment;

import com.bramemex.discover.util.LogLevel;
import com.bramemex.discover.util.Logger;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountVersion implements Comparable<AccountVersion>
{
    private final int                   m_major;
    private final int                   m_minor;
    private final int                   m_patch;
    private final int                   m_build;
    /**
     * Group 1 captures the leading digits of the build token, so "67273abc" yields 67273. The find
     * call always succeeds because both parts can match empty. A token with no leading digit gives
     * an empty group, which parseInt rejects.
     */
    private static final Pattern         BUILD_PATTERN = Pattern.compile("([0-9]*).*");
    
                                        
                                        
 
    private AccountVersion( int major, int minor, int patch, int build)
    {
        m_major = major;
        m_minor = minor;
        m_patch = patch;
        m_build = build;
    }

    /**
     * No range check is made here, so negative parts are stored as given.
     */
    static public AccountVersion create(       int major, int minor, int patch, int build)
    {
        return new AccountVersion(major, minor, patch, build);
    }

    static public AccountVersion create(       String versionStr)
    {
        int major = 0;
        int minor = 0;
        int patch = 0;
        int build = 0;

        // Version format is m.m.p.b
        if( null != versionStr)
        {
            // Delimiters are not returned and runs of dots collapse, so "12..3" yields the tokens
            // 12 and 3 and becomes 12.3.0.0.
            StringTokenizer st = new StringTokenizer(versionStr,".",false);
            if( st.hasMoreTokens())
            {
                try
                {
                    major = Integer.parseInt( st.nextToken());
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
            if( st.hasMoreTokens())
            {
                try
                {
                    minor = Integer.parseInt( st.nextToken());
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
            if(st.hasMoreTokens())
            {
                try
                {
                    patch = Integer.parseInt( st.nextToken());
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
            // There may or may not be a build number
            if( st.hasMoreTokens() )
            {
                try
                {
                    // Only the fourth token is read, and any later tokens are ignored. For
                    // example, "12.2.2.67273. apendix_1" gives build 67273.
                    String buildTokenStr = st.nextToken();
                    // Handle extended version format for e.g. 12.2.2.67273. apendix_1
                    Matcher  matcher = BUILD_PATTERN.matcher(buildTokenStr);
                    if( matcher.find())
                    {
                        buildTokenStr  = matcher.group(1);

                        build = Integer.parseInt( buildTokenStr );
                    }
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
        }

        AccountVersion ver = new AccountVersion( major, minor, patch, build);
        Logger.log(LogLevel.DEBUG, "Leaving AccountVersion#create: " + ver);
        return ver;
    }

    static public AccountVersion create(       String versionStr, String buildStr)
    {
        Logger.log(LogLevel.DEBUG, "Entering AccountVersion#create: " + versionStr + " " + buildStr);
        int major = 0;
        int minor = 0;
        int patch = 0;
        int build = 0;

        // Version format is m.m.p.b
        if( null != versionStr)
        {
            StringTokenizer st = new StringTokenizer(versionStr,".",false);
            if( st.hasMoreTokens())
            {
                try
                {
                    major = Integer.parseInt( st.nextToken());
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
            if(st.hasMoreTokens())
            {
                try
                {
                    minor = Integer.parseInt( st.nextToken());
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
            if(st.hasMoreTokens())
            {
                try
                {
                    patch = Integer.parseInt( st.nextToken());
                }
                catch( NumberFormatException ex)
                {
                    Logger.log(LogLevel.ERROR, ex );
                }
            }
        }

        if( null != buildStr)
        {
            try
            {
            	build = Integer.parseInt( buildStr );
            }
            catch( NumberFormatException ex)
            {
                Logger.log(LogLevel.ERROR, ex );
            }
        }
        
        AccountVersion ver = new AccountVersion( major, minor, patch, build);
        Logger.log(LogLevel.DEBUG, "Leaving AccountVersion#create: " + ver);
        return ver;
    }
       
    
    /**
     * compareTo.
     *
     * Compare two version obejcts numerically from the more significant version element to the less significant. Comparation stops the first time a  more significant element of two AccountVersions is not the same.
     * @param ver - the AccountVersion to be compared with this one.
     * 
     * @return an integer - negative if this version is less than the other one, positive if greater and zero if equal.
     */
    @Override
    public int compareTo( AccountVersion ver)
    {
        // This returns the raw difference rather than -1 or 1, so callers should test only the
        // sign. For example, major 12 against 10 returns 2.
        int  c = m_major - ver.m_major;
        if( 0 != c)
            return c;
        
        c = m_minor - ver.m_minor;
        if( 0 != c)
            return c;
        
        c = m_patch - ver.m_patch;
        if( 0 != c)
            return c;
        
        // Builds of 10000 or more are old beta builds and order before all other builds.
        boolean oldVer    = isOldBetaVersion(m_build);
        boolean oldVerVer = isOldBetaVersion(ver.m_build);
        
        if( !(oldVer ^ oldVerVer)) // If both versions are of the same kind. E.g. both are 12.1.2.8779 or both are 12.1.2.234326
        {
            c = m_build - ver.m_build;
            if( 0 != c)
                return c;
            else
                return 0;
        }
        else
        {
            // When exactly one build is 10000 or more, that one sorts lower. For example,
            // 12.1.2.234326 compared with 12.1.2.8779 returns -1.
            c = oldVer ? -1 : 1;
            return c;
        }
    }

    private static boolean isOldBetaVersion(int build)
    {
        // The check is true for any build of 10000 or more. Zero and negative builds count as
        // current builds.
        return (build/10000 >= 1);
    }

    public String toString()
    {
        // Every part always prints, so create("12.2") shows as 12.2.0.0.
        return m_major +"."+ m_minor +"."+ m_patch +"."+ m_build;
    }
    
    public int getMajor()
    {
        return m_major;
    }

    public int getMinor()
    {
        return m_minor;
    }
    
    public int getPatch()
    {
        return m_patch;
    }
    
    public int getBuild()
    {
        return m_build;
    }
    
}
