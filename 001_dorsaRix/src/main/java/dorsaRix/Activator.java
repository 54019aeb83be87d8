/*
 * Starts a launcher bundle and creates a container that connects a batch of peers one at a time.
 * start reads the first user id and the user count from framework properties, loads the world
 * file, starts the componentsManager bundle and loads the SQLite JDBC driver, so it must run
 * before createComponent. createComponent shuffles the user ids, looks up each id's name in
 * names.db, and schedules one connectTo message per name, five seconds apart. Stopping the
 * container cancels the messages not yet sent.
 */
package dorsaRix;

import inria.smarttools.componentsmanager.World;
import inria.smarttools.core.component.AbstractContainer;
import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.MessageImpl;
import inria.smarttools.core.component.PropertyMap;
import inria.smarttools.core.component.STGenericActivator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Activator extends STGenericActivator {
    public Activator() {
	resourceFileName = "/dorsaRix/resources/dorsaRix.cdml";
	bundleName = "p2precLauncher";
    }
    
    private static final String FIRST_USER_PROPERTY = "p2prec.firstuser";
    private static final String NB_OF_USERS_PROPERTY = "p2prec.nbofusers";
    private int firstUser = 0;
    private int nbOfUsers = 20;
    
    public void start(BundleContext context) throws Exception {
	super.start(context);
	
	// Reading variables from context
	String optFirst = context.getProperty(FIRST_USER_PROPERTY);
	// Each property is optional; an absent one keeps the field default, while a non-numeric value
	// makes parseInt throw and aborts start.
	if (optFirst != null)
	    this.firstUser = Integer.parseInt(optFirst);
	String optNb = context.getProperty(NB_OF_USERS_PROPERTY);
	if (optNb != null)
	    this.nbOfUsers = Integer.parseInt(optNb);
	this.context = context;
	
	World.getInstance().setWorldFile("resources:dorsaRix/resources/p2prec.world");
	World.getInstance().loadWorld();
	
	for (Bundle bundle : context.getBundles()) {
	    if (bundle.getSymbolicName().equals("componentsManager")) {
		bundle.start();
	    }
	}	
	
	initializeDB();
    }
    
    
    /**
     * Returns null if the statement cannot be prepared, the id is not a number, no row matches, or
     * the query fails; every null result is also printed.
     */
    private String getNameFromId(Connection conn, String id) {
	PreparedStatement nameStatement = null;
	try {
	    nameStatement = conn.prepareStatement("select name from names where id = ?");
	} catch (SQLException e1) {
	    e1.printStackTrace();
	    return null;
	}
	String name = null;
	try {
	    nameStatement.setInt(1, Integer.valueOf(id));
	    ResultSet rs = nameStatement.executeQuery();
	    if (rs.next()) {
		name = rs.getString("name");
		rs.close();
	    }
	} catch (NumberFormatException e1) {
	    e1.printStackTrace();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	if (name == null) {
	    System.out.println("NAME of " + id + " is NULL");
	}
	return name;
    }
    
    private static void initializeDB() {
	try {
	    Class.forName("org.sqlite.JDBC");
	} catch (ClassNotFoundException e) {
	    e.printStackTrace();
	}
    }

    public Container createComponent(String componentId) {
	// Ids run from firstUser upward, e.g. firstUser 100 and nbOfUsers 3 give {100, 101, 102}.
	final int [] order = new int[nbOfUsers];
	for (int i = 0 ; i < nbOfUsers ; i ++) {
	    order[i] = i + firstUser;
	}
	Random r = new Random(System.currentTimeMillis());
	// Swap indices are drawn from 1 to nbOfUsers - 1, so position 0 keeps firstUser and only the
	// rest are shuffled; with one user nextInt(0) would throw, hence the guard.
	if (nbOfUsers  > 1) {
	    for (int i = 0; i < nbOfUsers; i++) {
		int nouv = r.nextInt(nbOfUsers - 1) + 1;
		int anc = r.nextInt(nbOfUsers - 1) + 1;
		int aux = order[nouv];
		order[nouv] = order[anc];
		order[anc] = aux;
	    }
	}
	
	return new AbstractContainer(bundleName, resourceFileName) {
	    private final Timer t = new Timer();
	    {
		try {
		    final Connection c = DriverManager.getConnection("jdbc:sqlite:names.db");
		    for (int i = 0 ; i < nbOfUsers ; i++) {
			// Names are read now, while the connection is open; each task captures only its name,
			// so closing the connection below does not affect them.
			final String name = getNameFromId(c, String.valueOf(order[i]));
			t.schedule(new TimerTask() {
			    @Override
			    public void run() {
				sendWhenAvailable(new MessageImpl("connectTo", new PropertyMap() {
				    private static final long serialVersionUID = 1L;
				    {
					put("id_src","ComponentsManager");
					put("type_dest","inria.p2prec.generic.gossip");
					put("id_dest",name);
				    }
				}, new PropertyMap()));
			    }
			}, 5000*i);
		    }
		    
		    
		    c.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }

	    /** The peers not yet started are not started once the launcher stops. */
	    public void stop() {
		// Cancelling the timer discards every task that has not run yet.
		t.cancel();
		super.stop();
	    }};
	
    }
}
