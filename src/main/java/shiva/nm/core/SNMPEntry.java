package shiva.nm.core;

import java.util.Vector;

public class SNMPEntry extends StatsObject
	{

	public SNMPEntry( Statsable container )
		{ super( container );
		}

  // Generates identification key for this item.  Attempts to do so
  // generally, so it can be done with any MIB module.
    public String getIdent()
    { String index = new String();
      Vector indexes = ((SNMPDeviceEntry)super.container).getIndexes();
      for (int l=0; l<indexes.size(); l++)
        { String var = indexes.elementAt(l).toString();
          // A trailing comma on an index name is dropped before the lookup.
          if (var.endsWith(","))
             var = var.substring(0, var.length()-1);
          index += get(var).toString();
          if (l+1 < indexes.size())
             index += ".";
        }
      return index;
    }

	}
