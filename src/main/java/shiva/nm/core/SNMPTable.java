/*
 * A statistics list that counts only SNMPEntry objects as valid members.
 */
package shiva.nm.core;

public class SNMPTable extends StatsList
	{
	public SNMPTable( Statsable container )
		{ super( container );
		}

	public boolean isValid( StatsObject obj )
		{ 
    if ( obj instanceof SNMPEntry )
        { return true; }
    else { return false; }
		}

	}
