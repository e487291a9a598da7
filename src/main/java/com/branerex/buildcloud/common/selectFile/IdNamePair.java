/*
 * Immutable pairing of an integer id with a name; only code in this package can construct one.
 */
package com.branerex.buildcloud.common.selectFile;

public class IdNamePair
{
    public final int id;
    public final String name;
    
    IdNamePair(int i, String n)
    {
        this.id = i;
        this.name = n;
    }
}
