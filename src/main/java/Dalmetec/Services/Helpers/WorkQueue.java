package Dalmetec.Services.Helpers;

import java.util.LinkedList;

/**
 * A fixed pool of worker threads that run queued tasks in order of submission.
 */
public class WorkQueue 
{
	private final Worker[] threads;
	private final LinkedList queue;

	public WorkQueue(int threadCount)
	{
		threads = new Worker[threadCount];
		queue = new LinkedList();
		for (int i=0; i<threadCount; i++)
		{
			threads[i] = new Worker();
			threads[i].setName("Worker Thread " + i);
			threads[i].start();
		}
	}
	
	
	/**
	 * notify wakes one waiting worker, which is enough for one added task.
	 */
	public void execute(Runnable proc)
	{
		synchronized(queue)
		{
			queue.addLast(proc);
			queue.notify();
		}
	}

	private class Worker extends Thread
	{
		public void run()
		{
			Runnable proc = null;
			while (true)
			{
				synchronized (queue)
				{
					// Waiting inside a loop rechecks the queue after every wakeup, including
					// interrupts.
					while (queue.isEmpty())
					{
						try
						{
							queue.wait();
						}
						catch (InterruptedException ex)
						{
							//ignored; keep waiting for work.
						}
					}
					proc = (Runnable)queue.removeFirst();
				}
				
				try
				{
					// The task runs outside the lock so other workers can dequeue meanwhile.
					proc.run();
				}
				catch (RuntimeException x)
				{
					//exception on one thread must not affect other threads.
				}
			}
		}
	}

}
