-- data/info_5.db: user 5, its friends [3, 4] and their friends and topics.
INSERT INTO friends VALUES (5, 3), (5, 4), (3, 1), (3, 4), (3, 5), (4, 2), (4, 3), (4, 5);
INSERT INTO users_topics VALUES (5, 20), (5, 50), (5, 60), (3, 30), (3, 40), (3, 50), (3, 60), (4, 10), (4, 40);
INSERT INTO users_articles VALUES (5, 5, 4), (5, 8, 5), (5, 17, 3), (5, 20, 2);
