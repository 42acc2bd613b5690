package com.bramemex.discover.dataobjects;

/**
 * This class decorates <code>WebServiceDescriptor</code> with a new name
 * that is shown in the model.
 */
public class ImportWebServiceDecorator {
   
   /**
    * Service which is going to be decorated.
    */
   private final WebServiceDescriptor service;

   /**
    * The new name of the service.
    */
   private String newName;

   /**
    * Constructor.
    * 
    * @param aService WebServiceDescriptor to be decorated.
    */
   public ImportWebServiceDecorator(final WebServiceDescriptor aService) {
      // aService must be non-null: its name is read immediately to initialise newName.
      service = aService;
      // initially the new name is the equal to the name of the service
      newName = aService.getName();
   }
   
   /**
    * Returns the name of the service.
    * <br>
    * This method returns the <b>old name</b> of the web service, before applying the new name to it.
    * 
    * @return String name of the wrapped web service
    */
   public String getName() {
      // The service's own name is returned, which setNewName does not change.
      return service.getName();
   }

   /**
    * Returns the value entered in the New Name column.
    * 
    * @return String new name of the web service
    */
   public String getNewName() {
      return newName;
   }
   
   /**
    * Returns the endpoint of the wrapped WebServiceDescriptor.
    * 
    * @return endpoint of the WebServiceDescriptor.
    */
   public String getEndPoint() {
      // Read straight from the wrapped service, so it reflects any setEndPoint call.
      return service.getEndPoint();
   }

   /**
    * Returns the decorated web service descriptor.<br>
    * 
    * @return WebServiceDescriptor
    */
   public WebServiceDescriptor getWebServiceDescriptor() {
      return service;
   }

   /**
    * Set the new name for the descriptor.<br>
    * 
    * @param name String to be set as new name for the descriptor.
    */
   public void setNewName(final String name) {
      // Only the decorator stores the new name; the wrapped service keeps its original name.
      newName = name;
   }
   
   /**
    * Set the endpoint of the web service. <br>
    * You can overwrite the endpoint that will be used by the web service.
    * 
    * @param endPoint String the new value of the endpoint of the wrapped web service.
    */
   public void setEndPoint(final String endPoint) {
      // Unlike the name, the endpoint is written through to the wrapped descriptor, so the change
      // is visible to every holder of that WebServiceDescriptor.
      service.setEndPoint(endPoint);
   }
}
