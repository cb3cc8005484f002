/*
 * Background worker that serves cache requests from a CacheQueue. Each pass moves one incoming
 * request to the local or network queue. It then serves one local request by reading the
 * record-store cache, falling back to a classpath resource, and reports the bytes through
 * CacheQueue.complete. Passes run 100 ms apart while the queue reports it is running; an exception
 * or out-of-memory error ends the thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

final class CacheLoaderThread
  extends Thread
{
  private final CacheQueue queue;
  
  CacheLoaderThread(CacheQueue queue)
  {
    this.queue = queue;
  }
  
  public final void run()
  {
    try
    {
      while (CacheQueue.isRunning(queue))
      {
        // Blocks only while both the incoming and local queues are empty; the network queue is not
        // checked here.
        while ((CacheQueue.getRequests(queue).isEmpty()) && (CacheQueue.getLocalRequests(queue).isEmpty())) {
          CacheQueue.waitForRequest(queue);
        }
        CacheRequest request = (CacheRequest)CacheQueue.pollRequest(queue, CacheQueue.getRequests(queue));
        if (request != null)
        {
          if ((RecordStoreCache.getInstance().contains(request.url)) || (!request.url.startsWith("http://")))
          {
            Logger.info("Request process at local " + request.url);
            CacheQueue.enqueue(request, CacheQueue.getLocalRequests(queue));
          }
          else
          {
            CacheQueue.enqueue(request, CacheQueue.getNetworkRequests(queue));
          }
          CacheQueue.advance(queue);
        }
        request = (CacheRequest)CacheQueue.pollRequest(queue, CacheQueue.getLocalRequests(queue));
        if (request != null)
        {
          Logger.info("Process cache: ");
          String url = request.url;
          int failed = 0;
          byte[] data = null;
          try
          {
            Logger.info("Request cache/local: " + url);
            if ((data = RecordStoreCache.getInstance().read(url)) == null)
            {
              // Without a leading slash, getResourceAsStream resolves the path relative to this
              // class's package.
              InputStream resourceStream = getClass().getResourceAsStream(url);
              if (resourceStream != null)
              {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = resourceStream.read(buf)) > 0)
                {
                  out.write(buf, 0, n);
                }
                resourceStream.close();
                data = out.toByteArray();
              }
              else {
                // failed is 1 when neither source has the data or reading throws or runs out of
                // memory. complete is called either way.
                failed = 1;
              }
            }
          } catch (OutOfMemoryError e) {
            failed = 1;
          } catch (Exception e) {
            System.out.println("Cache/local file error:");
            e.printStackTrace();
            failed = 1;
          }
          CacheQueue.complete(queue, url, data, failed, null);
        }
        Thread.sleep(100L);
      }
    } catch (OutOfMemoryError e) {
    } catch (Exception e) {
      System.out.println("Cache/local thread error:");
      e.printStackTrace();
    }
  }
}
