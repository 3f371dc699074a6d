/*
 * Keeps 500 independent numbering slots, each an int counter plus a table from requested numbers
 * to assigned numbers, so numbers can be handed out without duplicates within a slot. storeValue
 * raises the counter to any larger stored number, so nextCounter then returns a number above each
 * one stored that way. Slot indexes outside 0 to 499 throw ArrayIndexOutOfBoundsException.
 */
package com.quaberix.flexcoder2.managers;

import java.util.Enumeration;
import java.util.Hashtable;

import com.quaberix.flexcoder2.log.CommonUtils;

public class SequenceCounter
{
    public static int slotOne;
    public static int slotTwo;
    public static int slotThree;
    public static int slotFour;
    public static int slotFive;
    public static int slotSix;
    public static int slotSeven;
    public static int slotEight;
    public static int slotNine;
    public static int slotTen;
    public static int slotEleven;
    private static SequenceCounter instance;
    public int counters[];
    public Hashtable valueTables[];

    private SequenceCounter()
    {
        counters = new int[500];
        valueTables = new Hashtable[counters.length];
        for (int i = 0; i < counters.length; i++)
        {
            counters[i] = 0;
            valueTables[i] = new Hashtable();
        }

    }

    public static synchronized SequenceCounter getInstance()
    {
        if (CommonUtils.isNull(instance))
        {
            instance = new SequenceCounter();
        }
        return instance;
    }

    public static synchronized void release()
    {
        instance = null;
        CommonUtils.clearReference(instance);
    }

    public int nextCounter(int i)
    {
        counters[i]++;
        storeValue(i, counters[i]);
        return counters[i];
    }

    /**
     * Example: the counter is 5 with 3 and 5 stored. mapValue(i, 3) finds 3 taken, nextCounter
     * gives 6, and 3 now maps to 6. mapValue(i, 9) finds 9 free, so 9 maps to itself and the
     * counter rises to 9.
     */
    public int mapValue(int i, int j)
    {
        if (hasValue(i, j))
        {
            int k = nextCounter(i);
            valueTables[i].put(j, k);
            return k;
        } else
        {
            storeValue(i, j);
            return j;
        }
    }

    public void storeValue(int i, int j)
    {
        valueTables[i].put(j, j);
        if (counters[i] < j)
        {
            counters[i] = j;
        }
    }

    public boolean hasValue(int i, int j)
    {
        Hashtable hashtable = valueTables[i];
        if (hashtable != null)
        {
            return hashtable.containsKey(j);
        } else
        {
            return false;
        }
    }

    /**
     * Returns the number j was mapped to, or j itself when it was never stored.
     */
    public int getValue(int i, int j)
    {
        Hashtable hashtable = valueTables[i];
        if (hashtable != null && hashtable.containsKey(j))
        {
            return ((Integer)hashtable.get(j)).intValue();
        } else
        {
            return j;
        }
    }

    /**
     * Maps every stored number back to itself and leaves the counter unchanged; only values
     * change, so putting while enumerating adds no keys.
     */
    public void resetTable(int i)
    {
        Hashtable hashtable = valueTables[i];
        if (hashtable != null)
        {
            Enumeration enumeration = hashtable.keys();
            do
            {
                if (!enumeration.hasMoreElements())
                {
                    break;
                }
                Integer integer = (Integer)enumeration.nextElement();
                hashtable.put(integer, integer);
            } while (true);
        }
    }

    /**
     * The counter becomes -1 so that the next nextCounter call returns 0.
     */
    public void clearTable(int i)
    {
        valueTables[i] = new Hashtable();
        counters[i] = -1;
    }

    /**
     * Records i in the slot whose index is slotTwo, which the static block sets to 2.
     */
    public void resetSlot(int i)
    {
        storeValue(slotTwo, i);
    }

    static 
    {
        slotOne = 1;
        slotTwo = 2;
        slotThree = 3;
        slotFour = 4;
        slotFive = 5;
        slotSix = 6;
        slotSeven = 7;
        slotEight = 8;
        slotNine = 9;
        slotTen = 10;
        slotEleven = 11;
    }
}
