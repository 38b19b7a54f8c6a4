/*
 * Factory that turns a ServiceConfigType into a BaseService subclass aimed at the matching
 * endpoint. For each handled kind it concatenates ServiceConfig.SERVICE_GATEWAY with that kind's
 * ServiceConfigName segment and passes the resulting URL, together with the caller's delegate, to
 * the subclass constructor. No state is kept between calls, and kinds without a case produce null.
 */
package com.draroria.draroria.proxy;

public class ServiceHelper
{
	/**
	 * Creates a new object on every call, so two requests of the same kind never share a service
	 * instance; the delegate reference is passed on as given.
	 */
	public static BaseService getServiceByType(ServiceConfig.ServiceConfigType typeService,
			BaseService.IBaseService delegate)
	{
		// Stays null unless a case below assigns it, and that null is what the caller receives for
		// unmatched kinds.
		BaseService service = null;
		// Only assigned inside the cases, so its empty initial value never reaches a constructor.
		String urlService = "";
		// Switching on a null typeService throws NullPointerException here, before any service is
		// built.
		switch (typeService)
		{
			case LOGIN:
			{
				// With a gateway of host/api/ this gives host/api/login; the gateway already ends
				// in a slash, so no separator is added between the parts.
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_LOGIN;
				// Each case pairs one name constant with one BaseService subclass; adding a kind
				// needs the enum constant, the name constant and a case like this one, or the
				// default branch returns null.
				service = new BaseService.LogInService(urlService, delegate);
				break;
			}
			
			case REGISTER:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_REGISTER;
				service = new BaseService.RegisterService(urlService, delegate);
				break;
			}

			case HAILS:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_HAILS;
				service = new BaseService.HailsService(urlService, delegate);
				break;
			}
			
			case ACCOUNT_INFO:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_ACCOUNT_INFO;
				service = new BaseService.AccountInfoService(urlService, delegate);
				break;			
			}
			
			case HAIL:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_HAIL;
				service = new BaseService.HailService(urlService, delegate);
				break;
			}
			
			case QUEUE:
				{
					urlService = ServiceConfig.SERVICE_GATEWAY +
							ServiceConfig.ServiceConfigName.SERVICE_QUEUE;
					service = new BaseService.QueueService(urlService, delegate);
					break;			
				}
			
			case PROCESS_HAIL_DRIVER:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_PROCESS_HAIL_DRIVER;
				service = new BaseService.ProcessHailDriverService(urlService, delegate);
				break;
			}
			
			case PROCESS_HAIL_PASSENGER:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_PROCESS_HAIL_PASSENGER;
				service = new BaseService.ProcessHailPassengerService(urlService, delegate);
				break;			
			}
			
			case CLOSEST_CABS:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_CLOSEST_CABS;
				service = new BaseService.ClosestCabsService(urlService, delegate);
				break;				
			}
			
			case PICKUPS:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_PICKUPS;
				service = new BaseService.PickupsService(urlService, delegate);
				break;				
			}
			
			case HISTORY_PASSENGER:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_HISTORY_PASSENGER;
				service = new BaseService.HistoryPassengerService(urlService, delegate);
				break;	
			}
			
			case HISTORY_DRIVER:
			{
					urlService = ServiceConfig.SERVICE_GATEWAY +
							ServiceConfig.ServiceConfigName.SERVICE_HISTORY_DRIVER;
					service = new BaseService.HistoryDriverService(urlService, delegate);
					break;					
			}
			
			case PROCESS_FAVORITE:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_PROCESS_FAVORITE;
				service = new BaseService.ProcessFavoriteService(urlService, delegate);
				break;	
			}
			
			case FAVORITE_DRIVERS:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_FAVORITE_DRIVERS;
				service = new BaseService.FavoriteDriversService(urlService, delegate);
				break;	
			}
			
			case FEEDBACK:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_FEEDBACK;
				service = new BaseService.FeedbackService(urlService, delegate);
				break;	
			}
			
			case PURCHASE:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_PURCHASE;
				service = new BaseService.PurchaseService(urlService, delegate);
				break;	
			}
			
			// Placed after PURCHASE although declared last in the enum; case order has no effect
			// on which branch runs.
			case PURCHASEMARKET:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
				ServiceConfig.ServiceConfigName.SERVICE_PURCHASEMARKET;
				service = new BaseService.PurchaseMarketService(urlService, delegate);
				break;	
			}
			
			// This segment is camel case (forgotPassword), unlike the underscore-separated ones
			// above, and is sent exactly as spelled.
			case FORGOTPASSWORD:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_FORGOTPASSWORD;
				service = new BaseService.ForgotPasswordService(urlService, delegate);
				break;
			}
			
			case SWITCHNOTIFY:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_SWITCHNOTIFY;
				service = new BaseService.SwitchNotifyService(urlService, delegate);
				break;
			}
			
			case LOGOUT:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_LOGOUT;
				service = new BaseService.LogoutService(urlService, delegate);
				break;
			}
			
			// ADDGCMID maps to the addGcmId segment and the AddGCMService class; the three
			// spellings differ, so search for each when renaming.
			case ADDGCMID:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_ADDGCMID;
				service = new BaseService.AddGCMService(urlService, delegate);
				break;
			}
			
			// The name constant here is SERVICE_SEND_NOTIFICATION, with an underscore that the
			// enum constant lacks.
			case SENDNOTIFICATION:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_SEND_NOTIFICATION;
				service = new BaseService.SendNotificationService(urlService, delegate);
				break;
			}
			
			// Built with SaveAnonymousSettingService, whose name is singular while the enum
			// constant and the path segment are plural.
			case SAVEANONYMOUSSETTINGS:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_SAVEANONYMOUSSETTINGS;
				service = new BaseService.SaveAnonymousSettingService(urlService, delegate);
				break;
			}
			
			case ISLOGGEDBYOTHER:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_ISLOGGEDBYOTHER;
				service = new BaseService.IsLoggedByOtherService(urlService, delegate);
				break;
			}
			
			case GETAPPVERSION:
			{
				urlService = ServiceConfig.SERVICE_GATEWAY +
						ServiceConfig.ServiceConfigName.SERVICE_GETAPPVERSION;
				service = new BaseService.GetAppVersionService(urlService, delegate);
				break;
			}
			
			// Reached for CLIENT_PERIODICAL, MESSAGES, ADDTOKEN and PROVIDERS, which have enum
			// constants but no case, leaving service null.
			default:
				break;
		}

		// Callers must test for null before using the result, since unmatched kinds return it
		// without raising any error.
		return service;
	}
}
