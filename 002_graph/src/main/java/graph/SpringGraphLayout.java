/*
 * Runs a force-directed layout on a background thread and moves each movable node by a few pixels
 * at most on each pass. Each pass copies the node set, then adds up gravity, the spring pull along
 * the node's edges and the push from other nodes. It caps large steps at the viscosity and moves
 * the node without letting its top-left corner go below zero. Between passes, rest sleeps and then
 * blocks while setAwake(false) is in force. The setters change fields that the next pass reads.
 */
package graph;

import java.awt.Point;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class SpringGraphLayout extends Thread
{

	/**
	 * Guarded by its own monitor. The layout reads only the keys.
	 */
	private final Map<Node, Point> 	nodes;
	private volatile boolean		awake;
	private int 					timeBetweenRelaxes;
	private int 					viscosity;
	private Point 					gravity;
	private double 					lengthFactor;
	private int 					repulsionFactor;
	int 							width;
    int 							height;
	private volatile boolean		running		= true;


	public SpringGraphLayout()
	{
		nodes 					= new Hashtable<Node, Point>();
		awake 					= true;
		timeBetweenRelaxes 		= 5;
		viscosity 				= 1;
		gravity 				= new Point(0, 0);
		lengthFactor 			= 1;
		repulsionFactor 		= 100;
		// The thread starts in the constructor, so layout passes run with the defaults as soon as
		// the object exists. It is a daemon, so it does not keep the program running once the
		// windows are gone.
		setDaemon(true);
		start();
	}
	
	public void addNode(Node n)
	{
		synchronized(nodes)
		{
			nodes.put(n, n.getCenter());
		}
	}
	
	public void removeNode(Node n)
	{
		synchronized(nodes)
		{
			nodes.remove(n);
		}
	}
	
	public synchronized void setAwake(boolean awake)
	{
		this.awake = awake;
		if(awake)
		{
			notify();
		}
	}
	
	public void setTimeBetweenRelaxes(int time)
	{
		timeBetweenRelaxes = time;
	}
	
	public void setViscosity(int viscosity)
	{
		this.viscosity = viscosity;
	}
	
	public void setGravity(Point gravity)
	{
		this.gravity = gravity;
	}
	
	public void setLengthFactor(double lengthFactor)
	{
		this.lengthFactor = lengthFactor;
	}
	
	public void setRepulsionFactor(int repulsionFactor)
	{
		this.repulsionFactor = repulsionFactor;
	}
	
	public void setSize(int w, int h)
	{
	    width   = w;
	    height  = h;
	}

	/**
	 * Holds this object's monitor while sleeping, so setAwake waits until the sleep ends. wait
	 * releases the monitor until setAwake(true) calls notify. An interrupt is swallowed, and the
	 * loop goes on.
	 */
	public synchronized void rest()
	{
		try
		{
			Thread.sleep(timeBetweenRelaxes);
			while(!awake)
			{
				wait();
			}
		}
		catch(InterruptedException e)
		{
		}
	}
	
	@Override
	public void run()
	{
		while(running)
		{
			relax();
			rest();
		}
	}
	
	private synchronized void relax()
	{
		// Iterating a copy lets addNode and removeNode run during a pass; their changes show in
		// the next pass.
		Map<Node, Point> nodesCopy = new HashMap<Node, Point>();
		synchronized(nodes)
		{
			nodesCopy.putAll(nodes);
		}
		
		Iterator<Node> nodeIter = nodesCopy.keySet().iterator();
		while(nodeIter.hasNext())
		{
			Node n1 = nodeIter.next();
			
			if(n1.isMovable())
			{
				double dx = 0.0, dy = 0.0;
		 
				dx += gravity.x;
				dy += gravity.y;
				
				Enumeration<Edge> edgeEnum = n1.getEdges();
				while(edgeEnum.hasMoreElements())
				{
					Edge edge 		= edgeEnum.nextElement();
					Point p1 		= edge.getSourceNode().getCenter();
					Point p2 		= edge.getTargetNode().getCenter();
					double vx 		= p1.x - p2.x;
					double vy 		= p1.y - p2.y;
					double length 	= Math.sqrt(vx * vx + vy * vy);
					// Coincident centres get a tiny length so the next line never divides by zero.
					length 			= (length == 0) ? .0001 : length;
					// Rest length 100, factor 1 and a real length of 160 along x give f = -60/480
					// = -0.125. For the source, vx is 160, so dx gains -20 divided by the degree,
					// which pulls the source toward the target. The sign flip below moves the
					// target the opposite way.
					double f 		= (lengthFactor * edge.getLength() - length) / (length * 3);
	
					if (n1 == edge.getTargetNode())
					{
						f = -f;
					}

					dx += f * vx / n1.getDegree();
					dy += f * vy / n1.getDegree();
				}

				Point p1 			= n1.getCenter();
				Iterator<Node> otherIter = nodesCopy.keySet().iterator();
				while(otherIter.hasNext())
				{
					Node n2 = otherIter.next();

					if(n1 != n2)
					{
						Point p2 			= n2.getCenter();
						double vx 			= p1.x - p2.x;
						double vy 			= p1.y - p2.y;
						double squareLength = (vx * vx + vy * vy);
						squareLength 		= (squareLength == 0) ? .0001 : squareLength;
						// The push falls off with squared distance. Factor 100, n2 of degree 2 and
						// a gap of 20 pixels give f = 0.5, a push of 10 away from n2.
						double f 			= (repulsionFactor * n2.getDegree()) / squareLength;
	
						if (n1.getDegree() == 0)
						{
							f /= nodesCopy.size();
						}

						if (n2.getDegree() == 0)
						{
							f = 0;
						}

						dx += f * vx;
						dy += f * vy;
					}
				}

				// A step of magnitude 1 or less is kept and then truncates to 0 in the int cast,
				// so weak forces leave the node still. A larger step is cut to plus or minus the
				// viscosity.
				if(Math.abs(dx) > 1)
				{
					dx = Math.max(-viscosity, Math.min(viscosity, dx));
				}

				if(Math.abs(dy) > 1)
				{
					dy = Math.max(-viscosity, Math.min(viscosity, dy));
				}

				colision(n1, (int)dx, (int)dy);
			}
		}
	}

	public void colision(Node n, int dx, int dy)
	{
		// Works on the top-left location, not the centre. x at 0 with dx -1 stays at 0.
		int x = n.getLocation().x, y = n.getLocation().y;

		if (x + dx < 0)
			{
			dx=0;
			x=0;
			}

		if (y + dy < 0)
			{
			dy=0;
			y=0;
			}

		n.setLocation(new Point(x+dx, y+dy));
	}
	
	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
		running = false;
	}
}
